/*
 * Generates the code for one non-terminal: a static symbol per state switch, then a class whose
 * apply dispatches on the input's top symbol to a production class. It chooses among several
 * productions by weight using myRandom, and returns null when no switch matches.
 */
package compiler;

import java.util.Enumeration;
import java.util.Vector;

import terms.symbol;

public class tdtNonTerminal
{
	
	public static String build( nonTerminal nT)
	{
		
		String result = new String();
		
		// add root symbol definitions
		
		int x = 0;
		// Symbols are numbered P0, P1, … here and again in the dispatch loop; the names line up
		// only because both loops take getStateSwitches in the same order.
		for( Enumeration i = nT.getStateSwitches(); i.hasMoreElements(); )
		{
			symbol s = (symbol) i.nextElement();
			result += "private static symbol " + nT + "P" + x++ + " =\n";
			result += "    new symbol( \"" + s.toString() + "\", " + s.rank() + ");\n";
		}
		
		// add state definition
		
		result += "\n";
		result += "class " + nT + " // " + nT.description() + "\n";
		result += "{\n";
		
		// apply function
		
		result += "    public " + nT + " apply( term t)\n";
		result += "    {\n";
		result += "\tsymbol top = t.topSymbol();\n";
		int i = 0;
		for( Enumeration e = nT.getStateSwitches(); e.hasMoreElements(); )
		{
			symbol s = (symbol) e.nextElement();
			Vector prods = nT.getSwitchProductions( s);
			result += "\tif ( top.equals( " + nT + "P" + i++ + ") ) {\n";
			
			// calculate total weight of all productions
			// (used for non-deterministic tree transducers) 
			
			double totalWeight = 0.0;
			for( Enumeration n = prods.elements(); n.hasMoreElements(); )
				totalWeight += ((production) n.nextElement()).getWeight();
			
			// generate a random number if there
			// are multiple productions with the same top
			// symbol
			
			if ( prods.size() > 1 )
				result += "\t    double rnd = myRandom.nextFloat();\n";

			// weight for if-statements
			
			double currentWeight = 0.0;
						
			// write productions
			
			for( Enumeration n = prods.elements(); n.hasMoreElements(); )
			{
				production p = (production) n.nextElement();
				// Thresholds are cumulative weight shares: weights 1 and 3 give a total of 4, so
				// the first production is returned when rnd is below 0.25 and the last one
				// otherwise. The last production needs no test, which also covers a single
				// production, where no rnd is declared.
				currentWeight += p.getWeight() / totalWeight;
				if ( n.hasMoreElements() )
				{
					result += "\t    if ( rnd < " + currentWeight + " ) {\n";
					result += "\t\treturn new " + p + "( t);\n";
					result += "\t    }\n";
				}
				else
				{
					result += "\t    return new " + p + "( t);\n";
				}
			}
			result += "\t}\n";
		}
		result += "\treturn null;\n";
		result += "    }\n";
		result += "\n";
		
		// getTerm function
		
		result += "    public term getTerm()\n";
		result += "    {\n";
		result += "\treturn null;\n";
		result += "    }\n";
		result += "}\n\n";
		
		return result;
		
	}
	
}
