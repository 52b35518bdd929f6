/*
 * Checks pdtGrammar, in which each advance moves one level deeper and the part after ";" gives the
 * terminal result of a nonterminal. The first test switches between terminal and nonterminal views
 * and goes back and resets; the second checks that two rules for the same nonterminal fail at load
 * time with ParseException.
 */
package generators;

import static org.junit.Assert.*;
import static parsers.objectParserTest.*;

import org.junit.Test;

import parsers.ParseException;

public class pdtGrammarTest{

    /**
     * Runs one command and returns the current term as text, so each assertion reads a single
     * step.
     */
    private static String run(pdtGrammar g, String command){
        g.execute(command);
        return g.currentTerm().toString();
    }

    @Test public void levels() throws Exception{
        pdtGrammar g=(pdtGrammar)load("generators.pdtGrammar\nA -> f[A, B] ; a\nB -> g[B] ; b\n");
        assertEquals("a",g.currentTerm().toString());
        assertEquals("f[a,b]",run(g,"advance"));
        assertEquals("f[f[a,b],g[b]]",run(g,"advance"));
        assertEquals("advance, back, reset | nonterminal results",commands(g));
        // This shows the same level with nonterminals left in place: A and B where the terminal
        // view showed a and b.
        assertEquals("f[f[A,B],g[B]]",run(g,"nonterminal results"));
        assertEquals("advance, back, reset | terminal results",commands(g));
        assertEquals("f[A,B]",run(g,"back"));
        assertEquals("A",run(g,"reset"));
        // back at the start stays on A rather than failing.
        assertEquals("A",run(g,"back"));
    }

    @Test(expected=ParseException.class) public void twoRulesForOneNonterminal() throws Exception{
        load("generators.pdtGrammar\nA -> f[A] ; a\nA -> g[A] ; b\n");
    }
}
