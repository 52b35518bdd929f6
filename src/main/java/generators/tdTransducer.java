/*
 * Runs a weighted top-down tree transducer on an input term, either to completion or step by step.
 * apply stores the input, sets the random seed and calls run. run builds currTerm as the initial
 * state above a working copy of the input and keeps a list of redices, the outermost nodes
 * labelled by a state. oneStep rewrites the first redex in place using a randomly chosen matching
 * rule, and singleStep and parallelStep then add the redices found in the result. Recorded steps
 * plus the stored seed let back and the seed commands replay a run exactly. Once a compiled
 * transducer exists, it takes over all public calls.
 */
package generators;

import compiler.compilerException;
import compiler.tdtCompiler;

import java.util.Random;
import java.util.Vector;

import parsers.SimpleCharStream;
import parsers.ParseException;
import parsers.tdTransducerParser;

import terms.signature;
import terms.symbol;
import terms.term;

import util.ExitException;
import util.list;

/**
A <code>tdTransducer</code> represents the run of a top down tree transducer.
<code>tdTransducer</code>s can run stepwise, they can simulate several 
steps on the same input term. They can also simulate several possible 
runs on the same input.

@see tdtCompiler
*/
public class tdTransducer extends treeTransducer { 

    // commands:
    private static String nextStep="single step";
    private static String parallelStep="parallel step";
    private static String back="back";
    private static String singleSteps="derive stepwise";
    private static String completeRuns="results only";
    private static String newSeed = "new random seed";
    private static String variable = "variable random seed";
    private static String fixed = "fixed random seed";
    
    // state:
    private boolean stepwise=false; // run in single steps
    /**
     * When true, resetSeed reuses randomSeed, so repeated applies to the same input give the same
     * output.
     */
    protected boolean fixedSeed=true; 

    private Vector stepsDone=new Vector(); // record of steps

    /**
     * Set by checkDeterminism after parse. When true, commands offers no seed options.
     */
    private boolean isDeterministic;
    private tdtCompiler compiler;

    // final code if compiled:
    private tdTransducer compiledTdt=null;
    private static String[] compileCmd={"compile"};

    /**
     * rule[i][0] is matched against a redex, rule[i][1] is the right side that replaces it, and
     * weight[i] is its selection weight.
     */
    protected term[][] rule;
    protected double[] weight; // the list of weighted rules ...
    protected signature states;   // symbols of the run automaton
    protected signature inputSignature; 
                               // definition signature of initialState and run-Rules
    protected symbol initialState;

    /**
     * Toggle commands name the mode to switch to: completeRuns while stepwise and singleSteps
     * otherwise, and likewise variable or fixed for the seed.
     */
    public list commands(){
        if (compiledTdt!=null) return compiledTdt.commands();
        list res= new list();
        if (stepwise) res.append(new String[] {nextStep,parallelStep,back});
        if (isDeterministic) res.append(new String[] {stepwise?completeRuns:singleSteps});
        else {
            res.append(new String[] {stepwise?completeRuns:singleSteps,newSeed});
            res.append(new String[] {fixedSeed ? variable : fixed  });
        }
        res.append(compileCmd);
        return res;
    }

    public void execute(String command){
        if (compiledTdt!=null) {
            compiledTdt.execute(command);
            return;
        } else if (compileCmd[0].equals(command)){
            try{
                compiledTdt=compiler.compile();
            } catch (compilerException ce){
                System.out.println("compilation failed: "+ce);
            }
        } else if (nextStep.equals(command)){
            singleStep();    
            stepsDone.addElement(nextStep);
        } else if (parallelStep.equals(command)){
            parallelStep();
            stepsDone.addElement(parallelStep);
        } else if (back.equals(command)){
            // The run restarts from lastArgument and then replays all but the last recorded step.
            // Because the seed is the same, oneStep picks the same rules again, so the run is
            // reproduced.
            if (stepsDone.size()>0){
                stepsDone.removeElementAt(stepsDone.size()-1);
                random.setSeed(randomSeed); // replay from the seed of the run
                run(lastArgument);
                for (int i=0;i<stepsDone.size();i++){
                    if (stepsDone.elementAt(i)==nextStep){
                        singleStep();    
                    } else {
                        parallelStep();
                    }
                }
            }
        } else if (newSeed.equals(command)){
            // A fresh seed gives a new run of the same input, so in stepwise mode the old steps no
            // longer apply.
            newSeed();
            run(lastArgument);
            if (stepwise) stepsDone.removeAllElements();
        } else if (variable.equals(command) || fixed.equals(command)){
            fixedSeed = !(fixedSeed);
        } else if (singleSteps.equals(command)){
            stepwise=true;
            // Entering stepwise mode only starts the computation, leaving every redex for later
            // step commands.
            resetSeed();
            startComputation(lastArgument);
        } else if (completeRuns.equals(command)){
            stepwise=false;
            stepsDone.removeAllElements();
            run(lastArgument);
        } 
    }
    
    /**
     * Holds the input of the last apply, which the commands reuse. While it is null, validInput
     * fails and currTerm stays null.
     */
    private term lastArgument = null;
    private term currTerm = null;
    protected list redices;

    /**
     * Seed of the current run, kept so that the run can be replayed.
     */
    private long randomSeed;
    private Random random = new Random();

    /** 
     * initializes the redex list and a new random seed. The rules, states
     * and initial state are defined by <code>parse</code>.
     **/
    public tdTransducer(){
        redices=new list();
        newSeed();
    }
    
    protected void newSeed(){
        // Long.MAX_VALUE times a value in [0,1) gives a non-negative seed.
        randomSeed=(long)(Long.MAX_VALUE*Math.random());
        random.setSeed(randomSeed);
    }

    protected void resetSeed(){
        if (fixedSeed){
            random.setSeed(randomSeed);
        } else {
            newSeed();
        }
    }

    /**
     * initializes runs, including checking of precondition of input 
     **/
    private boolean startComputation(term t){
        // The working term is initialState with the input copy as subterm 0, and that root is the
        // only redex.
        if (validInput(t)){
            // make working term copy
            currTerm=new term(initialState);
            currTerm.defineSubterm(0,makeWorkingCopy(t));
            redices=new list();
            redices.append(currTerm);
            return true;
        } else {
            currTerm = null;
            return false;
        }
    }

    
    /**
     * returns the transducer output for <code>t</code>
     **/
    public term apply(term t)throws ExitException{
        if(compiledTdt!=null) return compiledTdt.apply(t);
        lastArgument=t;
        resetSeed();
        // A new input invalidates any recorded steps.
        stepsDone.removeAllElements();
        run(t);
        return currTerm;
    }


    /**
     * makes working copy of first argument of new redex term
     **/
    protected term makeWorkingCopy(term t){
        // oneStep rewrites nodes in place, so the run works on this result rather than on the
        // caller's term.
        return (term)(t.clone());
    }

    private void run(term t){
        if (startComputation(t)){
            // In stepwise mode, run stops after setup. Otherwise parallel steps repeat until no
            // redex is left or a step fails.
            if (!stepwise){
                while(!redices.isEmpty()){
                    parallelStep();
                }
            }
        } else {
            currTerm = null;
        }
    }

    private void singleStep(){
        // Rewrites only the head redex and puts its new redices in front of the rest, so rewriting
        // proceeds depth-first, leftmost first. A redex that no rule matches discards the whole
        // output.
        if (currTerm==null || redices.isEmpty()) return;
        // rewrite the first redex:
        term d=oneStep();
        if (d==null){
            redices=new list();
            currTerm = null;
        } else {
            // new redices to be added to front of redex list:
            list l=newRedices(d); 
            l.concat(redices);
            redices=l;
        }
    }

    /**
     * simultaneous steps on redices
     **/
    private void parallelStep(){
        // Consumes every current redex, each oneStep removing the head, and then rescans all of
        // currTerm for the next layer. Any failing redex sets currTerm to null.
        if (currTerm==null) return;
        term d;
        while(!redices.isEmpty()){
            allowExit();
            d=oneStep();
            if (d==null){
                redices=new list();
                currTerm=null;
                return;
            }
        }
        redices.concat(newRedices(currTerm));
    }

    /**
     * Accepts t only when it is non-null and every node's top symbol is in inputSignature.
     */
    private boolean validInput(term t){
        if (t==null || !(inputSignature.contains(t.topSymbol()))){
            return false;
        } else {
            boolean res=true;
            for (int i=0;i< t.topSymbol().rank();i++){
                res &= validInput(t.subterm(i));
            }
            return res;
        }
    }

    /**
     * this might be overridden by other transducers. This function performs one
     * rewrite step on the first redex.
     **/
    protected term oneStep(){  
        term t = (term)redices.head();
        term[] ai=null;
        // Chooses by weight in one pass: each matching rule with positive weight replaces the
        // current pick with probability weight[i]/sumOfWeights. With weights 1 and 3, the first
        // rule is picked and then replaced with chance 3/4, so the final odds are 1/4 and 3/4.
        double sumOfWeights=0.0;
        int n=0;
        for (int i=0; i<rule.length;i++){
            term[] li=rule[i][0].match(t);
            if (li!=null &&  weight[i]>0.0) {
                sumOfWeights = sumOfWeights+weight[i]; 
                if (random.nextFloat() <= weight[i]/sumOfWeights) {
                    ai = li;
                    n = i;
                }
            }
        }
        // No rule with positive weight matched; callers treat null as a failed run.
        if (sumOfWeights==0.0) return null;
        term ri=rule[n][1].substitute(ai); 
        symbol ris=ri.topSymbol();
        // The redex node itself is relabelled and given the right side's children, so currTerm
        // changes without its ancestors being rebuilt.
        t.relabel(ris);
        for (int j=0;j<ris.rank();j++){
            t.defineSubterm(j,ri.subterm(j));
        }
        redices=redices.tail();
        return t;
    } 
    
    /**
     * Collects, left to right, the outermost nodes labelled by a state, without looking below any
     * such node.
     */
    private list newRedices(term d){
        symbol dt=d.topSymbol();
        list l=new list();
        if (!states.contains(dt)){
            for (int i=0;i<dt.rank();i++){
                l.concat(newRedices(d.subterm(i)));
            }
        } else {
            l.append(d);
        }
        return l;
    }
    
    public term currentTerm(){
        if (compiledTdt!=null) return compiledTdt.currentTerm();
        return currTerm;
    }

    public boolean isDeterministic(){
        return isDeterministic;
    }
    /**
     * The transducer is deterministic unless two rules share both the state at the left side's
     * root and the symbol of its first subterm. The first such pair ends the check.
     */
    private void checkDeterminism(){
        isDeterministic=false;
        for (int i=0;i< rule.length;i++)
            for (int j=i+1;j< rule.length;j++)
                if (rule[i][0].topSymbol().equals(rule[j][0].topSymbol())
                    && rule[i][0].subterm(0).topSymbol().equals(rule[j][0].subterm(0).topSymbol()))
                    return;
        isDeterministic=true;
        return;
    }
    
    public void parse(SimpleCharStream in)throws ParseException{
        tdTransducerParser parser = new tdTransducerParser(in);
        parser.tdTransducer();
        initialState=parser.initial;
        rule=parser.rule;
        weight=parser.weight;
        states=parser.states;
        inputSignature=parser.in;
        compiler=parser.getCompiler();
        // Must run after rule is set, since it compares the rules' left sides.
        this.checkDeterminism();
    }
    
}
