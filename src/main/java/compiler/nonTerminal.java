package compiler;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import terms.symbol;

// a state or nonterminal and its productions, one per rule

class nonTerminal
{
	private static int count = 0;

	private symbol mySymbol;
	private String myName = "N" + ++count;			// unique class name
	private Vector myProductions = new Vector();
	private boolean myIsUsed = false;
	private boolean myIsPrepared = false;

	public nonTerminal( symbol s)
	{
		mySymbol = s;
	}

	public void addProduction( production p)
	{
		myProductions.addElement( p);
	}

	// links the productions of this and of all non-terminals it reaches
	// to the non-terminals of their right sides

	public void prepare( Map map)
	{
		if ( myIsPrepared )
			return;
		myIsPrepared = true;
		for ( Enumeration e = getProductions(); e.hasMoreElements(); ) {
			production p = (production) e.nextElement();
			p.prepare( map);
			for ( Enumeration n = p.getNonTerminals(); n.hasMoreElements(); )
				((nonTerminal) n.nextElement()).prepare( map);
		}
	}

	public boolean isAlreadyUsed()
	{
		return myIsUsed;
	}

	public void markAsUsed()
	{
		myIsUsed = true;
	}

	public Enumeration getProductions()
	{
		return myProductions.elements();
	}

	// the distinct input symbols under the state in the left sides

	public Enumeration getStateSwitches()
	{
		Vector result = new Vector();
		for ( Enumeration e = getProductions(); e.hasMoreElements(); ) {
			symbol s = switchOf( (production) e.nextElement());
			if ( ! result.contains( s) )
				result.addElement( s);
		}
		return result.elements();
	}

	public Vector getSwitchProductions( symbol s)
	{
		Vector result = new Vector();
		for ( Enumeration e = getProductions(); e.hasMoreElements(); ) {
			production p = (production) e.nextElement();
			if ( switchOf( p).equals( s) )
				result.addElement( p);
		}
		return result;
	}

	private static symbol switchOf( production p)
	{
		return p.getLhs().subterm( 0).topSymbol();
	}

	public boolean isDeterministic()
	{
		for ( Enumeration e = getStateSwitches(); e.hasMoreElements(); )
			if ( getSwitchProductions( (symbol) e.nextElement()).size() > 1 )
				return false;
		return true;
	}

	public String description()
	{
		return mySymbol.toString();
	}

	public String toString()
	{
		return myName;
	}
}
