package compiler;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import terms.symbol;
import terms.term;

// one rule lhs -> rhs with its weight

class production
{
	private static int count = 0;

	private term myLhs;
	private term myRhs;
	private double myWeight;
	private String myName = "P" + ++count;			// unique class name
	private Map myMap = null;				// symbol => nonTerminal
	private Vector myNonTerminals = new Vector();		// those the right side uses

	public production( term lhs, term rhs, double weight)
	{
		myLhs = lhs;
		myRhs = rhs;
		myWeight = weight;
	}

	public term getLhs()
	{
		return myLhs;
	}

	public term getRhs()
	{
		return myRhs;
	}

	public double getWeight()
	{
		return myWeight;
	}

	public void prepare( Map map)
	{
		myMap = map;
		collect( myRhs);
	}

	private void collect( term t)
	{
		nonTerminal nT = getNonTerminal( t.topSymbol());
		if ( nT != null && ! myNonTerminals.contains( nT) )
			myNonTerminals.addElement( nT);
		for ( int i = 0; i < t.topSymbol().rank(); i++ )
			collect( t.subterm( i));
	}

	// the non-terminal of s, null if s is none

	public nonTerminal getNonTerminal( symbol s)
	{
		return (nonTerminal) myMap.get( s);
	}

	public Enumeration getNonTerminals()
	{
		return myNonTerminals.elements();
	}

	public String toString()
	{
		return myName;
	}
}
