/*
 * Specialises the rule compiler to emit Java source for a top-down tree transducer: the header
 * opens a class extending tdTransducer, each non-terminal and production then adds its code inside
 * that class, and a lone closing brace ends it.
 */
package compiler;

import generators.tdTransducer;

import java.util.Iterator;

public class tdtCompiler
	extends ruleCompiler
{
	
	
	public tdTransducer compile()
		throws compilerException
	{
		Object o = compileAll();
		if ( o instanceof tdTransducer)
			return (tdTransducer) o;
		else
			throw new compilerException(
				"compilation failure, result of wrong type", null);
	}
	
	
	protected String compileHeader()
		throws compilerException
	{
		
		// determine wheter or not there are nondeterministic nonterminals
		
		boolean isDeterministic = true;
		// A single non-deterministic non-terminal is enough to make the generated class offer the
		// seed commands.
		for(Iterator i = myNonTerminals.values().iterator();
			i.hasNext(); )
		{
			nonTerminal nT = (nonTerminal) i.next();
			if ( ! nT.isDeterministic())
				isDeterministic = false;
		}
		
		return tdtHeader.build( myClassName, myStart.toString(), isDeterministic);
		
	}

	
	protected String compileFooter()
		throws compilerException
	{
		return "}";
	}
	

	protected String compileNonTerminal( nonTerminal nT)
		throws compilerException
	{
		return tdtNonTerminal.build( nT);
	}
	
	
	protected String compileProduction( production p)
		throws compilerException
	{
		return tdtProduction.build( p);
	}
	
}
