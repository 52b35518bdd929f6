package compiler;

import java.util.Vector;

import terms.symbol;
import terms.term;
import terms.variable;

// writes the class of one rule: a subclass of its state's class whose
// constructor takes the input node and runs the state calls p[xi] on its
// subterms, and whose getTerm() builds the right side from their terms

public class tdtProduction
{
	private production myProduction;
	private int myCount = 0;
	String myFields = "";			// the symbols the right side needs
	String myCode = "";			// statements that build the right side
	Vector myCalls = new Vector();		// the calls of non-terminals, in order

	tdtProduction( production p)
	{
		myProduction = p;
	}

	// writes the statements that build t and returns the expression of
	// its term; the term of call j is s<j>

	String build( term t)
	{
		symbol s = t.topSymbol();
		if ( myProduction.getNonTerminal( s) != null ) {
			myCalls.addElement( t);
			return "s" + (myCalls.size() - 1);
		}
		if ( s instanceof variable )
			return "(term) t.subterm( " + ((variable) s).index() + ").clone()";
		String r = "r" + myCount;
		String field = myProduction + "S" + myCount++;
		myFields += "private static symbol " + field + " =\n";
		myFields += "    new symbol( \"" + s + "\", " + s.rank() + ");\n";
		myCode += "\tterm " + r + " = new term( " + field + ");\n";
		for ( int i = 0; i < s.rank(); i++ ) {
			String sub = build( t.subterm( i));
			myCode += "\t" + r + ".defineSubterm( " + i + ", " + sub + ");\n";
		}
		return r;
	}

	// the non-terminal of call j

	nonTerminal call( int j)
	{
		return myProduction.getNonTerminal( ((term) myCalls.elementAt( j)).topSymbol());
	}

	public static String build( production p)
	{
		tdtProduction b = new tdtProduction( p);
		String r = b.build( p.getRhs());

		String result = b.myFields + "\n";
		result += "class " + p + " extends " + p.getNonTerminal( p.getLhs().topSymbol());
		result += " // " + p.getLhs() + " -> " + p.getRhs() + "\n";
		result += "{\n";
		result += "    term t;\n";
		for ( int j = 0; j < b.myCalls.size(); j++ )
			result += "    " + b.call( j) + " c" + j + ";\n";

		// constructor: the state calls

		result += "\n";
		result += "    " + p + "( term t)\n";
		result += "    {\n";
		result += "\tthis.t = t;\n";
		for ( int j = 0; j < b.myCalls.size(); j++ ) {
			term x = ((term) b.myCalls.elementAt( j)).subterm( 0);
			result += "\tc" + j + " = new " + b.call( j) + "().apply( t.subterm( "
				+ ((variable) x.topSymbol()).index() + "));\n";
		}
		result += "    }\n";
		result += "\n";

		// getTerm function

		result += "    public term getTerm()\n";
		result += "    {\n";
		for ( int j = 0; j < b.myCalls.size(); j++ ) {
			result += "\tterm s" + j + " = c" + j + " == null ? null : c" + j + ".getTerm();\n";
			result += "\tif ( s" + j + " == null ) {\n";
			result += "\t    return null;\n";
			result += "\t}\n";
		}
		result += b.myCode;
		result += "\treturn " + r + ";\n";
		result += "    }\n";
		result += "}\n\n";

		return result;
	}
}
