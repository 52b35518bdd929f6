package compiler;

/**
 * a compilation that failed, with the reason
 **/
public class compilerException extends Exception
{
	public compilerException( String message, Throwable cause)
	{
		super( message, cause);
	}
}
