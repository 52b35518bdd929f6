/*
 * Generates the opening part of the transducer class as one source string: imports, state fields,
 * the command strings and groups shown to a user, and the methods that report and run those
 * commands, build the output tree and manage the random seed. The class body is left open, so the
 * non-terminal and production code written after it lands inside, and the compiler's footer closes
 * it. Only the seed commands depend on determinism.
 */
package compiler;

public class tdtHeader
{
	
	/**
	 * className names the generated class, and treeClassName the class of the start state, whose
	 * apply builds the output tree; isDeterministic decides whether the seed commands are offered.
	 */
	public static String build( String className, String treeClassName, boolean isDeterministic)
	{
		
		String result = new String();
				
		result += "import generators.tdTransducer;\n";
		result += "import terms.symbol;\n";
		result += "import terms.term;\n";
		result += "import util.list;\n";
		result += "import java.util.Random;\n";
		result += "\n";
		result += "public class " + className + " extends tdTransducer\n";
		result += "{\n";
		
		// class variables
		
		result += "    protected boolean myIsStepwise = false;\n";
		result += "    protected boolean myVarSeed = false;\n";
		result += "    protected boolean myDebugFlag = false;\n";
		result += "    protected " + treeClassName + " myTree = null;\n";
		// With this fixed default seed, and until a new one is picked, every apply reseeds to the
		// same value and so repeats its random choices.
		result += "    protected long mySeed = 4711;\n";
		result += "    protected Random myRandom = new Random();\n";
		result += "    \n";
		
		// static command strings
		
		result += "    protected static String CMD_SINGLE = \"single step\";\n";
		result += "    protected static String CMD_PARALLELL = \"parallell step\";\n";
		result += "    protected static String CMD_BACK = \"back\";\n";
		result += "    protected static String CMD_STEPWISE = \"derive stepwise\";\n";
		result += "    protected static String CMD_RESULTS = \"results only\";\n";
		result += "    protected static String CMD_NEWSEED = \"new random seed\";\n";
		result += "    protected static String CMD_VARSEED = \"variable seed\";\n";
		result += "    protected static String CMD_FIXSEED = \"fixed seed\";\n";
		
		// command lists
		
		result += "    private static String CMDS_RSLT[][] = { { CMD_STEPWISE } };\n";
		result += "    private static String CMDS_STEP[][] =\n";
		result += "\t{ { CMD_SINGLE, CMD_PARALLELL, CMD_BACK }, { CMD_RESULTS } };\n";
		result += "    private static String CMDS_SEEDVAR[] = { CMD_NEWSEED, CMD_VARSEED };\n";
		result += "    private static String CMDS_SEEDFIX[] = { CMD_NEWSEED, CMD_FIXSEED };\n";
		result += "    private static String CMDS_DEBUG[] = { \"debug is on\" };\n";
		result += "    private static String CMDS_DEBUG_OFF[] = { \"debug is off\" };\n";
		result += "    \n";		
		
		// commands() function
		
		result += "    public list commands()\n";
		result += "    {\n";
		result += "\t// pick current available commands\n";
		result += "\tString s[][] = CMDS_RSLT;\n";
		result += "\tif ( myIsStepwise ) {\n";
		result += "\t    s = CMDS_STEP;\n";
		result += "\t}\n";
		result += "\n";
		result += "\t// create and return list\n";
		result += "\tlist l = new list();\n";
		result += "\tfor ( int i = 0; i < s.length; i++ ) {\n";
		result += "\t    l.append( s[ i ]);\n";
		result += "\t}\n";
		// Deterministic transducers make no random choices, so the seed pair is only emitted when
		// some non-terminal is non-deterministic.
		if ( ! isDeterministic) {
			result += "\tif ( myVarSeed ) {\n";
			result += "\t    l.append( CMDS_SEEDVAR);\n";
			result += "\t} else {\n";
			result += "\t    l.append( CMDS_SEEDFIX);\n";
			result += "\t}\n";
		}
		result += "\tif ( myDebugFlag ) {\n";
		result += "\t    l.append( CMDS_DEBUG);\n";
		result += "\t} else {\n";
		result += "\t    l.append( CMDS_DEBUG_OFF);\n";
		result += "\t}\n";
		
		result += "\treturn l;\n";
		result += "    }\n";
		result += "\n";
		
		// execute( command ) function
		
		result += "    public void execute( String command)\n";
		result += "    {\n";
		result += "\tif ( command.equals( CMD_NEWSEED) ) {\n";
		result += "\t    pickSeed();\n";
		result += "\t} else if ( command.equals( CMD_VARSEED) ) {\n";
		result += "\t    myVarSeed = false;\n";
		result += "\t} else if ( command.equals( CMD_FIXSEED) ) {\n";
		result += "\t    myVarSeed = true;\n";
		result += "\t} else if ( command.equals( CMDS_DEBUG[ 0 ]) ) {\n";
		result += "\t    myDebugFlag = false;\n";
		result += "\t} else if ( command.equals( CMDS_DEBUG_OFF[ 0 ]) ) {\n";
		result += "\t    myDebugFlag = true;\n";
		result += "\t} else if ( myIsStepwise ) {\n";
		result += "\t    if ( command.equals( CMD_RESULTS) ) {\n";
		result += "\t\tmyIsStepwise = false;\n";
		
		// single step | parallell step | backtrack
		// ----------------------------------------
		
		result += "\t    } else if ( command.equals( CMD_SINGLE) ) {\n";
		result += "\t    } else if ( command.equals( CMD_PARALLELL) ) {\n";
		result += "\t    } else if ( command.equals( CMD_BACK) ) {\n";
		result += "\t    } else { // this shouldn't happen\n";
		result += "\t\tthrow new RuntimeException( \"bad command '\" + command +\n";
		result += "\t\t    \"' passed to execute() in compiled tdTransducer\");\n";
		result += "\t    }\n";
		
		// results only
		// ------------
		
		result += "\t} else { // results only\n";
		result += "\t    if ( command.equals( CMD_STEPWISE) ) {\n";
		result += "\t\t//myIsStepwise = true;\n";
		result += "\t    } else { // this shouldn't happen\n";
		result += "\t\tthrow new RuntimeException( \"bad command '\" + command +\n";
		result += "\t\t    \"' passed to execute() in compiled tdTransducer\");\n";
		result += "\t    }\n";
		result += "\t}\n";
		result += "    }\n";
		result += "\n";
		
		// apply() function
		// ----------------
		
		result += "    public term apply( term t)\n";
		result += "    {\n";
		// Reseeding before each run makes the random production choices depend only on the seed,
		// so with a fixed seed the same input yields the same tree.
		result += "\trepickSeed();\n";
		// A missing input gives no output, as in the interpreted run.
		result += "\tmyTree = t == null ? null : new " + treeClassName + "().apply( t);\n";
		result += "\treturn currentTerm();\n";
		result += "    }\n";
		result += "\n";
		
		// currentTerm() function
		// --------------------------
		
		result += "    public term currentTerm()\n";
		result += "    {\n";
		result += "\tif ( myTree != null ) {\n";
		result += "\t    if ( myDebugFlag ) {\n";
		result += "\t\tSystem.out.println( \"tdt output: \" + myTree.getTerm());\n";
		result += "\t    }\n";
		result += "\t    return myTree.getTerm();\n";
		result += "\t} else {\n";
		result += "\t    return null;\n";
		result += "\t}\n";
		result += "    }\n";
		result += "    \n";
		
		// pickSeed() function
		// -------------------
		
		result += "    protected void pickSeed()\n";
		result += "    {\n";
		// Math.random lies in [0,1), so the product truncated to long is a seed from 0 up to just
		// below Long.MAX_VALUE; for example, 0.5 gives about 4.6e18.
		result += "\tmySeed = (long) (Long.MAX_VALUE * Math.random());\n";
		result += "\tmyRandom.setSeed( mySeed);\n";
		result += "    }\n";
		result += "    \n";
		
		// repickSeed() function
		// -------------------
		
		result += "    protected void repickSeed()\n";
		result += "    {\n";
		// With myVarSeed set, each run draws a new seed; otherwise the stored seed is reapplied,
		// restarting the same random sequence.
		result += "\tif ( myVarSeed ) {\n";
		result += "\t    pickSeed();\n";
		result += "\t} else {\n";
		result += "\t    myRandom.setSeed( mySeed);\n";
		result += "\t}\n";
		result += "    }\n";
		result += "    \n";

		return result;
	}
	
}
