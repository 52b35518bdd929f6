/*
 * Stores a sorted signature. Each sort is a Vector whose element 0 is a symbol standing for the
 * sort itself and whose later elements are the symbols of that sort, in order of addition.
 * findSort creates sorts on first mention and gives them consecutive indices. Symbols of a sort
 * are walked with firstSymbol and then nextSymbol until null. Once the signature is complete,
 * initMinDepths computes the least term depth reachable from every symbol and sort.
 */
package generators;

import java.util.Hashtable;
import java.util.Vector;

import terms.symbol;

/**
 * 
 * this class manages sort definitions and the symbols of each sort.
 *
 **/
public class sortManager{

    /**
     * Records the symbol's result sort, argument sorts and position in its sort's Vector; index 0
     * marks the sort symbol. minDepth stays at Integer.MAX_VALUE until initMinDepths finds a
     * finite depth.
     */
    private class sortedSymbol extends symbol{
        public int resultSort;
        public int[] argSort;
        public int index;
        public double weight;
        public int minDepth=Integer.MAX_VALUE;
        public sortedSymbol(String name,
                            int resultSort,int[] argSort,int index,
                            double weight){
            super(name,argSort.length);
            this.resultSort=resultSort;
            // The int array is cloned, so later changes to the caller's array do not reach the
            // symbol.
            this.argSort=argSort.clone();
            this.index=index;
            this.weight=weight;
        }
    }
    /**
     * private structure keeping the sorts and signature
     **/
    private Vector symbols=            // a v. of sorts
        new Vector(10);    
    // sort is v. of symbols, first is sort symbol
    // symbol is sortedSymbol    
    private Hashtable sortIndex=                    
        new Hashtable(10);         // fast access to sorts
    // String sort => index in sorts
    /**
     * private internal access, returns null if out of range
     **/
    private sortedSymbol get(int s, int i){
        if (s<symbols.size()){
            Vector l=(Vector)symbols.elementAt(s);
            if (i<l.size()){
                return (sortedSymbol)l.elementAt(i);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Any unknown result or argument sort is created as a side effect. The new symbol's index is
     * its position, which starts at 1 because the sort symbol occupies 0. A repeated name is added
     * again as a separate symbol.
     */
    public void addSymbol(String name, String resultSort,
                          String[] argSort,double weight){
        int s,t[];
        s=findSort(resultSort);
        t=new int[argSort.length];
        for (int f=0; f<argSort.length;f++){
            t[f]=findSort(argSort[f]);
        }
        Vector l=(Vector)(symbols.elementAt(s));
        l.addElement(new sortedSymbol(name,s,t,l.size(),weight));
        return;
    }
    
    /**
     * Returns the index of the named sort. A new sort is created with a rank-0, weight-0 sort
     * symbol at position 0.
     */
    public int findSort(String name){
        Object o=sortIndex.get(name);
        if (o!=null){
            return ((Integer)o).intValue();
        } else {
            int i=symbols.size();
            sortIndex.put(name,new Integer(i));
            Vector l=new Vector(10);
            int[] t={};
            l.addElement(new sortedSymbol(name,i,t,0,0.0));
            symbols.addElement(l);
            return i;
        }
    }

    /**
     * This method and the other accessors taking a symbol cast it to sortedSymbol, so they require
     * a symbol created by this manager.
     */
    public int sortIndex(symbol s){
        return  ((sortedSymbol)s).resultSort;
    }
        
    public int sortIndex(symbol s,int i){
        return  ((sortedSymbol)s).argSort[i];
    }
        
    public symbol sortSymbol(int s){
        return get(s,0);
    }
        
    public symbol firstSymbol(int s){
        return get(s,1);
    }
        
    /**
     * Returns null after the last symbol of the sort.
     */
    public symbol nextSymbol(symbol s){
        return get(((sortedSymbol)s).resultSort,
                   ((sortedSymbol)s).index+1);
    }
        
    
    public boolean isSort(symbol s){
        return  ((sortedSymbol)s).index==0;
    }
        
    public int numberOfSorts(){
        return symbols.size();
    }

    public double getWeight(symbol s){
        return  ((sortedSymbol)s).weight;
    }

    public double getMinDepth(symbol s){
        return  ((sortedSymbol)s).minDepth;
    }
        
    /**
     * this method has to be called once after the specification
     * of the sorts and the signature is complete. It calculates
     * the minimal depth of symbols and sorts.
     **/
    public void initMinDepths(){
        boolean repeat;
        do{
            repeat=false;
            for (int i=0;i<numberOfSorts();i++){
                Vector v=(Vector)symbols.elementAt(i);
                for (int j=1;j<v.size();j++){
                    sortedSymbol s=(sortedSymbol)v.elementAt(j);
                    // Starting at -1 gives constants depth 0. If any argument sort is still at
                    // Integer.MAX_VALUE, the symbol is left unchanged on this pass.
                    int depth=-1;
                    for (int k=0;k<s.argSort.length;k++){
                        depth=Math.max(depth,get(s.argSort[k],0).minDepth);
                    }
                    if (depth!=Integer.MAX_VALUE){
                        depth++;
                        // A sort's depth is the minimum over its symbols, and any change forces
                        // another pass until nothing changes. Example: for sort A with constant a
                        // and f(A), a gets depth 0 and A gets 0, then f gets 1. A sort with no
                        // finite term keeps Integer.MAX_VALUE.
                        if (depth!=s.minDepth){
                            repeat=true;
                            s.minDepth=depth;
                            sortedSymbol ss=get(s.resultSort,0);
                            ss.minDepth=Math.min(ss.minDepth,depth);
                            
                        }
                    }
                }
            }
        } while (repeat);
    }

}
