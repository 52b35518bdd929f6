package util;

/**
 * thrown to end a computation whose thread has been interrupted
 **/
public class ExitException extends RuntimeException{
}
