/*
 * Collects generated Java source through write into one file, runs an external compiler on it in a
 * separate process and loads the class it produced. The directory and default class name are fixed
 * on first need and then kept, so the file compile names is the one write filled. Compile needs at
 * least one write before it, since it closes the writer; afterwards the writer is cleared, so a
 * later write reopens the same file from the start.
 */
package compiler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

// the source file of a compiled class: it is written, compiled with the
// program's own classes on the class path, and the class is loaded

class compilerOutput
{
	/**
	 * Shared by all instances, so default names in one run differ: compiled1, compiled2 and so on.
	 */
	private static int count = 0;

	private String myJavaCompiler = "javac";
	private String myDirectory = null;			// null: a new temporary folder
	private String myClassName = null;			// null: a fresh name
	private Writer myWriter = null;

	public void setJavaCompiler( String compiler)
	{
		myJavaCompiler = compiler;
	}

	public void setDirectory( String dir)
	{
		myDirectory = dir;
	}

	public void setClassName( String cls)
	{
		myClassName = cls;
	}

	public String getClassName()
	{
		if ( myClassName == null )
			myClassName = "compiled" + ++count;
		return myClassName;
	}

	private File getFile()
		throws IOException
	{
		if ( myDirectory == null )
			myDirectory = Files.createTempDirectory( "compiled").toString();
		new File( myDirectory).mkdirs();
		return new File( myDirectory, getClassName() + ".java");
	}

	public void write( String s)
		throws IOException
	{
		if ( myWriter == null )
			myWriter = new FileWriter( getFile());
		myWriter.write( s);
	}

	public Class compile()
		throws compilerException
	{
		try {
			myWriter.close();
			myWriter = null;
			// The folder or jar holding this class goes on the class path, so the generated source
			// can use the program's own classes.
			String classPath = new File( compilerOutput.class.getProtectionDomain()
				.getCodeSource().getLocation().toURI()).getPath();
			// Error output is merged into the output stream, which is read to its end before
			// waitFor, so the messages come back in the exception.
			Process p = new ProcessBuilder( myJavaCompiler, "-nowarn", "-cp", classPath,
				"-d", myDirectory, getFile().getPath()).redirectErrorStream( true).start();
			String messages = new String( p.getInputStream().readAllBytes());
			if ( p.waitFor() != 0 )
				throw new compilerException( messages, null);
			URL[] path = { new File( myDirectory).toURI().toURL() };
			// The parent loader lets the loaded class find the program's classes.
			return new URLClassLoader( path, compilerOutput.class.getClassLoader())
				.loadClass( getClassName());
		} catch ( compilerException e) {
			throw e;
		} catch ( Exception e) {
			throw new compilerException( e.toString(), e);
		}
	}
}
