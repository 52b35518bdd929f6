package parsers;

import compiler.rtgCompiler;

import generators.treeEnumerator;

import java.util.Hashtable;
import java.util.Vector;

import terms.fixedRankSignature;
import terms.term;

/**
 * reads the rules A -> rhs [weight] of a regular tree grammar; the first
 * rule's left side is the start. Each rule becomes a symbol of the
 * grammar's signature, of the sort of its left side.
 **/
public class regularTreeGrammarParser extends termParser{

    public Hashtable meaning=new Hashtable();   // rule symbol => rhs over x1, x2, ...
    public Hashtable sort=new Hashtable();      // rule symbol => its nonterminal
    private Vector rules;
    private Vector nonterminals=new Vector();   // the left sides' names

    public regularTreeGrammarParser(SimpleCharStream stream){
        super(stream);
    }

    public void regularTreeGrammar(treeEnumerator g) throws ParseException{
        rules=weightedRules();
        for (int i=0;i<rules.size();i++){
            String a=rule(i)[0].topSymbol().toString();
            if (!nonterminals.contains(a)) nonterminals.addElement(a);
        }
        for (int i=0;i<rules.size();i++){
            Vector args=new Vector();
            String name="r"+(i+1);
            meaning.put(name,replace(rule(i)[1],nonterminals,args));
            sort.put(name,rule(i)[0].topSymbol());
            g.sorts.addSymbol(name,rule(i)[0].topSymbol().toString(),
                              (String[])args.toArray(new String[0]),weight(i));
        }
        g.sorts.initMinDepths();
    }

    private term[] rule(int i){
        Object[] r=(Object[])rules.elementAt(i);
        return new term[] {(term)r[0],(term)r[1]};
    }

    private double weight(int i){
        return ((Double)((Object[])rules.elementAt(i))[2]).doubleValue();
    }

    public rtgCompiler getCompiler(){
        rtgCompiler c=new rtgCompiler();
        fixedRankSignature n=new fixedRankSignature(0);
        for (int i=0;i<nonterminals.size();i++){
            n.addSymbol((String)nonterminals.elementAt(i));
        }
        c.setNonTerminals(n);
        if (rules.size()>0) c.setStartSymbol(rule(0)[0].topSymbol());
        for (int i=0;i<rules.size();i++){
            c.addRule(rule(i)[0],rule(i)[1],weight(i));
        }
        return c;
    }
}
