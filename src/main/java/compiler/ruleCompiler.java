package compiler;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

import terms.fixedRankSignature;
import terms.symbol;
import terms.term;

// this class handles the compilation process:  it uses the nonTerminal and
// production classes to build up a set of non-terminals;
// it provides methods for adding new rules, setting the start symbol and to
// set some parameters like compiler or directory; and it calls methods
// in derived classes to create language specific classes

abstract class ruleCompiler {

	
	/**
	 * Keyed by symbol; setStartSymbol and addRule look non-terminals up here by a symbol's
	 * identity as a map key.
	 */
	protected HashMap myNonTerminals =					    // the set of non-terminals	
		new HashMap();
	/**
	 * Stays null until setStartSymbol finds its symbol, and compileAll dereferences it without
	 * checking.
	 */
	protected nonTerminal myStart = null;					// the start symbol
	
	private compilerOutput myOutput =						// the file to write the compiled tree transducer to		
		new compilerOutput();
	/**
	 * Once set, later compileAll calls skip code generation and only create a new instance.
	 */
	private Class myCompiledClass = null;					// if compilation is successful, the resulting class is stored here	
	protected String myClassName = null;					// the name of the compiled class	
	
	
	// sets the non-terminals according to the specified signature
	
	public void setNonTerminals( fixedRankSignature sig)
	{
		
		// for each element in sign, create a non-terminal and store
		// it in the hashtable myNonTerminals
		
		Enumeration e = sig.elements();
		while(e.hasMoreElements())
		{
			symbol s = (symbol) e.nextElement();
			nonTerminal nT = new nonTerminal( s);
			// A symbol that appears twice replaces the earlier non-terminal, dropping any
			// productions already added to it.
			myNonTerminals.put( s, nT);
		}
		
	}
	
	
	// sets the start symbol
	
	public void setStartSymbol( symbol s)
	{
		// Must follow setNonTerminals; a symbol not in the signature leaves the start symbol null.
		myStart = (nonTerminal) myNonTerminals.get( s);
	}
	
	
	// add a new rule
	
	public void addRule( term lhs, term rhs, double weight)
	{
		( (nonTerminal) myNonTerminals.get( lhs.topSymbol()))
			.addProduction(	new production( lhs, rhs, weight));
	}
	
	
	// sets the java compiler
	
	public void setJavaCompiler( String compiler)
	{
		myOutput.setJavaCompiler( compiler);
	}
	
	
	// sets the output directory

	public void setOutDirectory( String dir)
	{
		myOutput.setDirectory( dir);
	}
	
	
	// sets the name of the output class (file)
	
	public void setOutClass( String cls)
	{
		myOutput.setClassName( cls);
	}
	
	
	// compiles all non-terminals - this method does all the actual work,
	// calling for each nonTerminal the method <code>compileNonTerminal( nonTerminal n)</code>,
	// compile the non-terminals, create the .java source-file, compile and
	// create (return) an instance of the compiled class 
	
	protected Object compileAll()
		throws compilerException
	{
		// if not aloready compiled	
		if ( myCompiledClass == null ) {
			
			// remeber the class-name of the compiled class
			
			myClassName = myOutput.getClassName();
			
			// prepare the non-terminals
			
			myStart.prepare( myNonTerminals);
			
			// write output + compile all non-terminals
			
			try {
				// Order matters: the header opens the class, the non-terminals and productions go
				// inside it, and the footer closes it.
				myOutput.write( compileHeader());
				compileAll( myStart);
				myOutput.write( compileFooter());
			} catch ( IOException e) {
				// I/O failures are rethrown as compilerException so callers handle one exception
				// type.
				throw new compilerException(	"an I/O error caused compilation to fail: " + e, e);
			}
			
			// compile the output
			
			myCompiledClass = myOutput.compile();
		}
					
		// instanciate the compiled class
			
		try {
			// Needs an accessible no-argument constructor in the generated class; each call
			// returns a fresh instance.
			return myCompiledClass.newInstance();

		} catch ( InstantiationException e) {
			throw new compilerException( "failed to instantiate the compiled class", e);
		} catch ( IllegalAccessException e) {
			throw new compilerException( "failed to instantiate the compiled class", e);
		}	
		
	}

	private void compileAll( nonTerminal nT)
		throws compilerException, IOException
	{
		// if this non-terminal is already compiled:  do noothing.....

		if ( nT.isAlreadyUsed())
			return;
		
		// call compile() for this non-terminal and write the
		// resulting source code to output
		
		nT.markAsUsed();
		myOutput.write( compileNonTerminal( nT));
		
		// recursively compile all non-terminals used in this non-terminal's
		// productions
		
		Enumeration e = nT.getProductions();
		while( e.hasMoreElements())
			compileAll( (production) e.nextElement());
		
	}
	

	private void compileAll( production prod)
		throws compilerException, IOException
	{
		
		// call compile() for this production and write the
		// resulting source code to output
		
		myOutput.write( compileProduction( prod));
		
		// recursively compile all non-terminals used in this production
		
		Enumeration e = prod.getNonTerminals();
		// Only non-terminals reachable from the start symbol are ever written.
		while( e.hasMoreElements())
			compileAll( (nonTerminal) e.nextElement());
		
	}
	
	
	// called to compile header code
	
	protected abstract String compileHeader()
		throws compilerException;
	
	
	// called to compile footer code

	protected abstract String compileFooter()
		throws compilerException;
	
	
	// called to compile a non-terminal -- the result is returned as a String
	
	protected abstract String compileNonTerminal( nonTerminal nT)
		throws compilerException;

	
	// called to compile a production -- the result is return as a String
		
	protected abstract String compileProduction( production p)
		throws compilerException;


}
