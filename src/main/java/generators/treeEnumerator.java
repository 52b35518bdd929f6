package generators;

import java.util.Random;

import terms.symbol;
import terms.term;

import util.list;

/**
 * the trees of the start sort (the first) of a many-sorted signature kept
 * in a sortManager: random trees, each node's symbol drawn by the weights
 * of its sort's symbols, or, in enumerate mode, every tree once by
 * increasing depth.
 **/
public abstract class treeEnumerator extends treeGrammar{

    static String advance="advance";
    static String reset="reset";
    static String enumerate="enumerate";
    static String random="random";

    public sortManager sorts=new sortManager();
    protected boolean isEnumerate=false;

    private term currTerm=null;
    private int depth;             // the depth of the tree enumerated last
    private Random rnd=new Random();

    public list commands(){
        list res=new list();
        if (isEnumerate){
            res.append(new String[] {advance,reset});
            res.append(new String[] {random});
        } else {
            res.append(new String[] {advance});
            res.append(new String[] {enumerate});
        }
        return res;
    }

    public void execute(String command){
        if (enumerate.equals(command) || (reset.equals(command) && isEnumerate)){
            isEnumerate=true;
            depth=(int)sorts.getMinDepth(sorts.sortSymbol(0));
            currTerm=(depth==Integer.MAX_VALUE) ? null : first(0,depth);
        } else if (random.equals(command)
                   || (advance.equals(command) && !isEnumerate)){
            isEnumerate=false;
            currTerm=randomTree(0);
        } else if (advance.equals(command) && currTerm!=null){
            next();
        }
    }

    /**
     * a copy of the current tree
     **/
    public term currentTerm(){
        return currTerm==null ? null : (term)currTerm.clone();
    }

    private term randomTree(int sort){
        double sum=0.0;
        for (symbol s=sorts.firstSymbol(sort);s!=null;s=sorts.nextSymbol(s)){
            sum+=sorts.getWeight(s);
        }
        double r=rnd.nextDouble()*sum;
        symbol s=sorts.firstSymbol(sort);
        if (s==null) return null;
        while (r>=sorts.getWeight(s) && sorts.nextSymbol(s)!=null){
            r-=sorts.getWeight(s);
            s=sorts.nextSymbol(s);
        }
        term t=new term(s);
        for (int i=0;i<s.rank();i++){
            t.defineSubterm(i,randomTree(sorts.sortIndex(s,i)));
        }
        return t;
    }

    /**
     * the next tree of the enumeration; a finite language ends on its last
     * tree (after a tree of depth d, one of depth d+1 ... d+number of sorts
     * exists if there is a deeper one at all)
     **/
    private void next(){
        term t=(term)currTerm.clone();
        int d=depth;
        do {
            if (!next(t,d)){
                if (++d>depth+sorts.numberOfSorts()) return;
                t=first(0,d);
            }
        } while (depth(t)<d);
        currTerm=t;
        depth=d;
    }

    /**
     * the first symbol from s on that fits a tree of depth d at most
     **/
    private symbol fitting(symbol s, int d){
        while (s!=null && sorts.getMinDepth(s)>d) s=sorts.nextSymbol(s);
        return s;
    }

    /**
     * the first tree of the sort of depth d at most
     **/
    private term first(int sort, int d){
        term t=new term(fitting(sorts.firstSymbol(sort),d));
        fill(t,0,d);
        return t;
    }

    /**
     * sets the subterms of t from i on to their first trees
     **/
    private void fill(term t, int i, int d){
        for (;i<t.topSymbol().rank();i++){
            t.defineSubterm(i,first(sorts.sortIndex(t.topSymbol(),i),d-1));
        }
    }

    /**
     * turns t into the next tree of its sort of depth d at most, the
     * subterms counting like the digits of a number; false if there is none
     **/
    private boolean next(term t, int d){
        for (int i=t.topSymbol().rank()-1;i>=0;i--){
            if (next(t.subterm(i),d-1)){
                fill(t,i+1,d);
                return true;
            }
        }
        symbol n=fitting(sorts.nextSymbol(t.topSymbol()),d);
        if (n==null) return false;
        t.relabel(n);
        fill(t,0,d);
        return true;
    }

    private static int depth(term t){
        int d=0;
        for (int i=0;i<t.topSymbol().rank();i++){
            d=Math.max(d,depth(t.subterm(i))+1);
        }
        return d;
    }
}
