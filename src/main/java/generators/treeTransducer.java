package generators;

import terms.term;

import util.ExitException;

/**
 * a component that turns the trees it is given into other trees
 **/
public abstract class treeTransducer extends treeGrammar{

    public abstract term apply(term t);

    /**
     * ends the computation if the running thread has been interrupted
     **/
    protected void allowExit(){
        if (Thread.currentThread().isInterrupted()) throw new ExitException();
    }
}
