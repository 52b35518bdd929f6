/*
 * Reads weighted top down transducer rules into parallel arrays, collecting the states and input
 * symbols their left sides use, then hands them to a tdtCompiler. tdTransducer must run before
 * getCompiler, which reads rule, weight and initial.
 */
package parsers;

import compiler.tdtCompiler;

import java.util.Vector;

import terms.fixedRankSignature;
import terms.signature;
import terms.symbol;
import terms.term;

/**
 * reads the rules q[f[x1, ..., xk]] -> rhs [weight] of a top down tree
 * transducer; the first rule's state is the initial state
 **/
public class tdTransducerParser extends termParser{

    public symbol initial;
    public term[][] rule;
    public double[] weight;
    public fixedRankSignature states=new fixedRankSignature(1);
    public signature in=new signature();

    public tdTransducerParser(SimpleCharStream stream){
        super(stream);
    }

    public void tdTransducer() throws ParseException{
        Vector v=weightedRules();
        rule=new term[v.size()][];
        weight=new double[v.size()];
        for (int i=0;i<rule.length;i++){
            // Each entry holds the left side, the right side and a Double weight.
            Object[] r=(Object[])v.elementAt(i);
            rule[i]=new term[] {(term)r[0],(term)r[1]};
            weight[i]=((Double)r[2]).doubleValue();
            // A left side q[f[...]] adds state q and input symbol f; signatures skip repeats.
            states.addSymbol(rule[i][0].topSymbol());
            in.addSymbol(rule[i][0].subterm(0).topSymbol());
        }
        // With no rules, initial stays null.
        if (rule.length>0) initial=rule[0][0].topSymbol();
    }

    public tdtCompiler getCompiler(){
        tdtCompiler c=new tdtCompiler();
        c.setNonTerminals(states);
        c.setStartSymbol(initial);
        for (int i=0;i<rule.length;i++){
            c.addRule(rule[i][0],rule[i][1],weight[i]);
        }
        return c;
    }
}
