/*
 * Wraps the tree enumerator so that each derivation tree it yields is shown either as it is or
 * translated through the parsed meaning table, and can also be revealed step by step. derTree
 * mirrors the superclass's current tree. special marks its nodes by relabelling them in place with
 * specialSymbol, and singleStep and parallelStep unmark them. translate rebuilds currTerm after
 * every command, turning each still-marked node into its sort symbol. Once compile succeeds,
 * commands, execute and currentTerm all delegate to the compiled grammar.
 */
package generators;

import compiler.compilerException;
import compiler.rtgCompiler;

import java.util.Hashtable;
import java.util.Vector;

import parsers.SimpleCharStream;
import parsers.ParseException;
import parsers.regularTreeGrammarParser;

import terms.symbol;
import terms.term;
import terms.variable;

import util.list;

/**
A regularTreeGrammar is in general represented as in treeEnumerator.
An enumeration of an rtg is an elementary derivation tree.
A <code>compile</code> command can be used to compile an rtg.
<br>
An rtg can have a <i>meaning</i>. In this case, enumeration behaves 
as in treeEnumerator, but the elementary derivations enumerated are 
further derived into real terms.
*/
public class regularTreeGrammar extends treeEnumerator{

    private static String single = "derive stepwise";
    private static String complete="results only";
    private static String singleStep = "single step";
    private static String parallelStep = "parallel step";
    private static String back = "back";
    private static String[] compileCmd={"compile"};
    private static String[][] sCommands = {{singleStep, parallelStep, back,},
                                           {complete}};
    private static String[][] cCommands = {{single}};

    /**
     * record steps done
     **/
    private Vector stepsDone = new Vector();

    private rtgCompiler compiler;

    /**
     * compiledRtg is non-null iff the rtg has been compiled 
     **/
    private regularTreeGrammar compiledRtg=null;
    
    /**
     * true iff stepwise derivation of elementary derivation trees is in order
     **/
    public boolean isStepwise=false;

    /**
     * Maps a symbol name to a term whose variables stand for that symbol's translated subterms.
     */
    private Hashtable meaning;
    /**
     * Maps a symbol name to the sort symbol shown in place of a still-marked node.
     */
    private Hashtable sort;
    private term currTerm;
    private term derTree;
    /**
     * Set by singleStep(term) to stop its traversal after the first node it unmarks.
     */
    private boolean ready;


    public list commands(){
        if (compiledRtg!=null) return compiledRtg.commands();
        list res = super.commands();
        if (isEnumerate){
            if (isStepwise){
                // The groups are prepended from last to first, so after all the prepends they
                // appear in the same order as in sCommands.
                int i=sCommands.length; 
                while(i>0){
                    res.tail().prepend(sCommands[--i]);
                }
            } else {
                int i=cCommands.length; 
                while(i>0){
                    res.tail().prepend(cCommands[--i]);
                }
            }
        }
        res.append(compileCmd);
        return res;
    }

    public void execute(String command){
        if (compiledRtg!=null) {
            compiledRtg.execute(command);
            return;
        } else if (compileCmd[0].equals(command)){
            try{
                // If compilation fails, compiledRtg stays null, so the interpreted grammar keeps
                // serving commands.
                compiledRtg = compiler.compile();
            } catch (compilerException ce){
                System.out.println("compilation failed: "+ce);
            }
        } else if (single.equals(command)) {
            isStepwise=true;
            // Starting stepwise marks every node of the current tree and forgets earlier steps.
            stepsDone.removeAllElements();
            special(derTree);
        } else if (complete.equals(command)) {
            isStepwise=false;
            special(derTree);
        } else if (singleStep.equals(command)) {
            singleStep();
            // The String constants themselves are recorded, so back can tell the two kinds of step
            // apart by reference.
            stepsDone.addElement(singleStep);
        } else if (parallelStep.equals(command)) {
            parallelStep();
            stepsDone.addElement(parallelStep);
        } else if (back.equals(command) && isStepwise && isEnumerate){
            if (stepsDone.size()>0){
                stepsDone.removeElementAt(stepsDone.size()-1);
                special(derTree);
                for (int i=0;i<stepsDone.size();i++){
                    if (stepsDone.elementAt(i)==singleStep){
                        singleStep();
                    } else {
                        parallelStep();
                    }
                }
            }
        } else {
            super.execute(command);
            // Any command passed to the superclass may change the tree, so derTree is refreshed. A
            // new tree from advance, reset or enumerate is marked or unmarked to match isStepwise
            // and starts with no recorded steps.
            derTree=super.currentTerm();
            if (isEnumerate && 
                ("advance".equals(command) || 
                 treeEnumerator.reset.equals(command) ||
                 treeEnumerator.enumerate.equals(command)) ) {
                special(derTree);
                stepsDone.removeAllElements();
            }
        }
        // Runs after every command except the delegated ones, so currTerm always reflects derTree
        // and its current marks.
        translate();
        return;
    }

    public term currentTerm(){
        if (compiledRtg!=null) return compiledRtg.currentTerm();
        return currTerm;
    }

    private void translate(){
        if (derTree==null){
            currTerm=null;
        } else {
            currTerm = translate(derTree);
        }
    }

    /**
     * Translates bottom-up. A marked node becomes a leaf of its sort symbol, and a symbol without
     * a meaning returns its subtree untranslated. Otherwise the children are translated and
     * substituted into the meaning term by compose.
     */
    private term translate(term t){
        symbol ts=t.topSymbol();
        if (ts instanceof specialSymbol){
            return new term ((symbol)sort.get(ts.toString()));
        }
        term mean=(term)meaning.get(ts.toString());
        if (mean==null){
            return t;
        } else {
            term[] s=new term[ts.rank()];
            for (int i=0;i<s.length;i++){
                s[i]=translate(t.subterm(i));
            }
            return compose(mean,s);
        }
    }

    /**
     * Copies t, replacing a variable with index k by s[k]; for example, meaning h(x0,c) with s=[a]
     * gives h(a,c). Indices must be below s.length, which is the translated symbol's rank.
     */
    private term compose(term t,term[] s){
        symbol ts=t.topSymbol();
        if (ts instanceof variable){
            return s[((variable)ts).index()];
        } else {
            term res=new term(ts);
            for (int i=0;i<ts.rank();i++){
                res.defineSubterm(i,compose(t.subterm(i),s));
            }
            return res;
        }            
    }
    
    /**
     * Keeps the wrapped symbol's name and rank; its class alone marks a node as not yet derived.
     */
    private static class specialSymbol extends symbol{
        public specialSymbol(symbol r){super(r.toString(),r.rank());}
    }
    /**
     * Relabels every node in place: in stepwise mode it wraps each label in specialSymbol,
     * otherwise it strips existing marks. A null tree is ignored.
     */
    private void special(term t){
        if (t == null) return;
        symbol ts=t.topSymbol(); 
        if (isStepwise){
            t.relabel(new specialSymbol(ts));
        } else if (ts instanceof specialSymbol){
            t.relabel(new symbol(ts.toString(),ts.rank()));
        }
        for (int i=0;i<ts.rank();i++){
            special(t.subterm(i));
        }
    }        

    private void singleStep(){
        ready=false;
        singleStep(derTree); 
    }

    /**
     * Unmarks only the first marked node reached in a left-to-right walk that never descends below
     * a marked node. Successive steps therefore reveal the tree from the root down, leftmost
     * first.
     */
    private void singleStep(term t){
        symbol ts=t.topSymbol();
        if (ts instanceof specialSymbol){
            ready=true;
            t.relabel(new symbol(ts.toString(),ts.rank()));
            return;
        } else {
            for (int i=0;i<ts.rank();i++){
                singleStep(t.subterm(i));
                if (ready) return;
            }
        }
    }

    private void parallelStep(){ 
        parallelStep(derTree); 
    }

    /**
     * Unmarks every outermost marked node at once. Their marked descendants are not visited, so
     * each call reveals exactly one more layer.
     */
    private void parallelStep(term t){
        symbol ts=t.topSymbol();
        if (ts instanceof specialSymbol){
            t.relabel(new symbol(ts.toString(),ts.rank()));
            return;
        } else {
            for (int i=0;i<ts.rank();i++){
                parallelStep(t.subterm(i));
            }
        }
    }
        

    public void parse(SimpleCharStream in) throws ParseException {
        regularTreeGrammarParser parser = new regularTreeGrammarParser(in);
        parser.regularTreeGrammar(this);
        this.meaning=parser.meaning;
        this.sort=parser.sort;
        this.compiler=parser.getCompiler();
        // Produces the first derivation tree and its translation, so currentTerm can be used right
        // after parsing.
        this.execute("advance");
    }

    
}
