package parsers;

import java.util.Vector;

import terms.term;

/**
 * reads the rules A -> rhs ; t of a parallel deterministic tree grammar,
 * one per nonterminal; the first is the start
 **/
public class pdtGrammarParser extends termParser{

    public term[][] rules;        // [i][0] rhs over variables, [i][1] terminal term
    public int startIndex=0;
    public Vector nonterminals=new Vector();   // of String

    public pdtGrammarParser(SimpleCharStream stream){
        super(stream);
    }

    public void pdtGrammar() throws ParseException{
        Vector v=pdtRules();
        for (int i=0;i<v.size();i++){
            String a=((term[])v.elementAt(i))[0].topSymbol().toString();
            if (nonterminals.contains(a)){
                throw new ParseException("nonterminal "+a+" has two rules");
            }
            nonterminals.addElement(a);
        }
        rules=new term[v.size()][];
        for (int i=0;i<rules.length;i++){
            term[] r=(term[])v.elementAt(i);
            rules[i]=new term[] {replace(r[1],nonterminals,null),r[2]};
        }
    }
}
