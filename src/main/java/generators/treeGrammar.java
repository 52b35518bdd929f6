package generators;

import parsers.parsable;

import terms.term;

import util.list;

/**
 * a component that makes trees: it offers commands (a list of groups,
 * each a String[]) and has a current term
 **/
public abstract class treeGrammar extends parsable{

    public abstract list commands();

    public abstract void execute(String command);

    public abstract term currentTerm();
}
