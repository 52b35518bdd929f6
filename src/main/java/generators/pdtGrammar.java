/*
 * Generates a grammar's terms level by level. Level 0 holds, for each rule, its second term and a
 * rank-0 term named after its nonterminal. Each later level substitutes the previous level's terms
 * into the variables of each rule's first term. advance computes levels on demand and caches them
 * in levels, so back and reset only move currLevel. currentTerm reads the start rule's entry at
 * the current level and kind. parse must run before currentTerm or advance, since both read
 * levels.
 */
package generators;

import java.util.Vector;

import parsers.SimpleCharStream;
import parsers.ParseException;
import parsers.pdtGrammarParser;

import terms.symbol;
import terms.term;
import terms.variable;

import util.list;

public class pdtGrammar extends treeGrammar {

    private static String advance="advance";
    private static String back="back";
    private static String reset="reset";
    private static String ntCom="nonterminal results";
    private static String tCom="terminal results";
    private static String[] basicCommands = {advance, back, reset};


    /**
     * The last entry is a one-element group naming the command that switches to the other kind:
     * ntCom while terminal terms are shown, tCom otherwise.
     */
    public list commands(){
        list res=new list();
        res.append(basicCommands);
        String[] kind=new String[1];
        res.append(kind);
        if (currKind==terminal)
            kind[0]=ntCom;
        else
            kind[0]=tCom;
        return res;
    }

    /**
     * Both kind commands toggle currKind, since 1-currKind swaps terminal 0 and nonterminal 1. An
     * unrecognised command is ignored.
     */
    public void execute(String command){
        if (advance.equals(command)) advance();
        else if (back.equals(command)) back();
        else if (reset.equals(command)) reset();
        else if (ntCom.equals(command) || tCom.equals(command))
            currKind=1-currKind;
    }
    
    private static int terminal=0;
    private static int nonterminal=1;

    private term[][] rules;
    private int main;
    /**
     * Element i is a term[2][rules.length] array, indexed first by kind and then by rule. Entries
     * are only appended, never replaced.
     */
    private Vector levels=new Vector(); 
    private int currLevel=0;
    private int currKind=terminal;
    
    private term[][] level(int i){
        return (term[][])levels.elementAt(i);
    }
    public term currentTerm(){
        return level(currLevel)[currKind][main];
    }
    public void reset(){
        currLevel=0;
    }

    public void advance(){
        currLevel++;
        // Only the first visit to a level builds it. Revisiting a level after back or reset reuses
        // the cached array.
        if (currLevel==levels.size()){
            term[][] lastLevel= level(currLevel-1);
            term[][] newLevel=new term[2][rules.length];
            for (int i=0;i<rules.length;i++){
                newLevel[terminal][i]=newLevel(lastLevel[terminal],
                                               rules[i][0]);
                newLevel[nonterminal][i]=newLevel(lastLevel[nonterminal],
                                                  rules[i][0]);
            }
            levels.addElement(newLevel);
        }
    }

    public void back(){
        currLevel=Math.max(currLevel-1,0);
    }

    /** 
     * construct a terminal/nonterminal term from the last and a rule
     **/
    private term newLevel(term[] last, term rule){
        // Copies the rule term's shape, replacing a variable with index k by last[k] itself, so
        // the levels share subterms. Example: rule f(x0,c) with last[0]=a yields f(a,c). Variable
        // indices must therefore lie within 0..rules.length-1.
        symbol sym=rule.topSymbol();
        if (sym instanceof variable){
            return last[((variable)sym).index()];
        } else {
            term res=new term(sym);
            for (int i=0;i<sym.rank();i++){
                res.defineSubterm(i,newLevel(last,rule.subterm(i)));
            }
            return res;
        }
    }

    public void parse(SimpleCharStream in) throws ParseException {
        pdtGrammarParser parser=new pdtGrammarParser(in);
        parser.pdtGrammar();
        rules=parser.rules;
        main=parser.startIndex;
        Vector nonterminals=parser.nonterminals;
        // nonterminals is read by the same index as rules, so it must hold one name per rule.
        term[][] initialLevel=new term[2][rules.length];
        for (int i=0;i<rules.length;i++){
            initialLevel[terminal][i]=rules[i][1];
            initialLevel[nonterminal][i]=new term(new symbol((String) 
                                                             (nonterminals.elementAt(i)),0));
        }
        levels.addElement(initialLevel);
    }

}
