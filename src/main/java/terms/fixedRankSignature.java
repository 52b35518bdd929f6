/*
 * Adds symbols by name alone, each getting the rank fixed at construction; unionWith copies
 * another such signature's symbols, skipping those already present.
 */
package terms;

import java.util.Enumeration;

/**
 * a signature whose symbols all have the same rank
 **/
public class fixedRankSignature extends signature{

    private int rank;

    public fixedRankSignature(int rank){
        this.rank=rank;
    }

    public void addSymbol(String name){
        addSymbol(new symbol(name,rank));
    }

    public void unionWith(fixedRankSignature s){
        for (Enumeration e=s.elements();e.hasMoreElements();){
            addSymbol((symbol)e.nextElement());
        }
    }
}
