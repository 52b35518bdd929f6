package compiler;

import generators.regularTreeGrammar;

import java.util.Enumeration;

// compiles a regular tree grammar into a class that extends
// regularTreeGrammar: its advance derives a new random tree from the start
// nonterminal, choosing among a nonterminal's rules by their weights

public class rtgCompiler
	extends ruleCompiler
{
	
	public regularTreeGrammar compile()
		throws compilerException
	{
		// the generated class always extends regularTreeGrammar
		return (regularTreeGrammar) compileAll();
	}
	
	
	protected String compileHeader()
		throws compilerException
	{
		// the only command is advance; the constructor derives the first tree
		
		return "import generators.regularTreeGrammar;\n"
			+ "import terms.symbol;\nimport terms.term;\nimport util.list;\n"
			+ "import java.util.Random;\n\n"
			+ "public class " + myClassName + " extends regularTreeGrammar\n{\n"
			+ "    protected Random myRandom = new Random();\n"
			+ "    protected term myTree = null;\n\n"
			+ "    public " + myClassName + "()\n    {\n\texecute( \"advance\");\n    }\n\n"
			+ "    public list commands()\n    {\n\tlist l = new list();\n"
			+ "\tl.append( new String[] { \"advance\" });\n\treturn l;\n    }\n\n"
			+ "    public void execute( String command)\n    {\n"
			+ "\tif ( command.equals( \"advance\") ) {\n"
			+ "\t    myTree = new " + myStart + "().derive();\n\t}\n    }\n\n"
			+ "    public term currentTerm()\n    {\n\treturn myTree;\n    }\n\n";
	}
	
	
	protected String compileFooter()
		throws compilerException
	{
		return "}";
	}
	
	
	// a nonterminal picks one of its productions by their weights
	
	protected String compileNonTerminal( nonTerminal nT)
		throws compilerException
	{
		double totalWeight = 0.0;
		for( Enumeration e = nT.getProductions(); e.hasMoreElements(); )
			totalWeight += ((production) e.nextElement()).getWeight();
		
		String result = "class " + nT + " // " + nT.description() + "\n";
		result += "{\n";
		result += "    public term derive()\n";
		result += "    {\n";
		result += "\tdouble rnd = myRandom.nextDouble();\n";
		double currentWeight = 0.0;
		for( Enumeration e = nT.getProductions(); e.hasMoreElements(); )
		{
			production p = (production) e.nextElement();
			currentWeight += p.getWeight() / totalWeight;
			if ( e.hasMoreElements() )
				result += "\tif ( rnd < " + currentWeight + " ) return new " + p + "().derive();\n";
			else
				result += "\treturn new " + p + "().derive();\n";
		}
		result += "    }\n";
		result += "}\n\n";
		return result;
	}
	
	
	// a production derives the trees of its nonterminals and puts them
	// into its right side
	
	protected String compileProduction( production p)
		throws compilerException
	{
		tdtProduction b = new tdtProduction( p);
		String r = b.build( p.getRhs());
		
		String result = b.myFields + "\n";
		result += "class " + p + " // " + p.getLhs() + " -> " + p.getRhs() + "\n";
		result += "{\n";
		result += "    public term derive()\n";
		result += "    {\n";
		for ( int j = 0; j < b.myCalls.size(); j++ )
			result += "\tterm s" + j + " = new " + b.call( j) + "().derive();\n";
		result += b.myCode;
		result += "\treturn " + r + ";\n";
		result += "    }\n";
		result += "}\n\n";
		return result;
	}
	
}
