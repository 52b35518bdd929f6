/*
 * Checks regularTreeGrammar in its random, enumerating and stepwise modes, along with the helper
 * classes sortManager and rexp. FS and MEANING are shared with compilerTest, so changing them
 * changes what both expect. The command list after each mode switch is compared as the joined
 * string that commands returns.
 */
package generators;

import static org.junit.Assert.*;
import static parsers.objectParserTest.*;

import java.util.HashSet;

import org.junit.Test;

public class regularTreeGrammarTest{

    /**
     * FS weights its rules 1 and 2; MEANING has no weights.
     */
    public static final String FS="generators.regularTreeGrammar\nS -> f[S, S] 1\nS -> a 2\n";
    public static final String MEANING="generators.regularTreeGrammar\nS -> g[A, b]\nA -> h[A]\nA -> c\n";

    private static String run(regularTreeGrammar g, String command){
        g.execute(command);
        return g.currentTerm().toString();
    }

    @Test public void randomTreesDrawRulesByWeight() throws Exception{
        regularTreeGrammar g=(regularTreeGrammar)load(FS);
        assertEquals("advance | enumerate | compile",commands(g));
        int a=0;
        for (int i=0;i<600;i++){
            String t=run(g,"advance");
            assertTrue(t,t.matches("[fa\\[\\],]+"));
            if (t.equals("a")) a++;
        }
        // S -> a carries weight 2 of 3, so about 400 of 600 trees are just "a"; the bounds allow
        // for chance.
        assertTrue(""+a,a>340 && a<460);
    }

    /**
     * Trees appear by depth: a at 0 and f[a,a] at 1. Depth 2 has 3 trees, the 4 pairs from {a,
     * f[a,a]} minus (a,a); depth 3 pairs the 5 trees of depth at most 2, giving 25, minus the 4
     * pairs of depth at most 1, giving 21.
     */
    @Test public void enumerationListsEachTreeOnceByDepth() throws Exception{
        regularTreeGrammar g=(regularTreeGrammar)load(FS);
        assertEquals("a",run(g,"enumerate"));
        assertEquals("advance, reset | derive stepwise | random | compile",commands(g));
        assertEquals("f[a,a]",run(g,"advance"));
        HashSet depth2=new HashSet();
        for (int i=0;i<3;i++) depth2.add(run(g,"advance"));
        assertTrue(depth2.contains("f[f[a,a],a]") && depth2.contains("f[a,f[a,a]]")
                   && depth2.contains("f[f[a,a],f[a,a]]"));
        HashSet depth3=new HashSet();
        // Within a depth the order is not checked, so trees are collected into sets.
        for (int i=0;i<21;i++) depth3.add(run(g,"advance"));
        assertEquals(21,depth3.size());
        assertEquals("a",run(g,"reset"));
        run(g,"random");
        assertEquals("advance | enumerate | compile",commands(g));

        g=(regularTreeGrammar)load("generators.regularTreeGrammar\nS -> f[A]\nS -> a\nA -> g[B]\nB -> b\n");
        assertEquals("a",run(g,"enumerate"));
        assertEquals("f[g[b]]",run(g,"advance"));
        // This grammar yields only a and f[g[b]]; advancing past the last tree keeps showing it.
        assertEquals("f[g[b]]",run(g,"advance"));
    }

    @Test public void meaningPutsTheRightSidesTogether() throws Exception{
        regularTreeGrammar g=(regularTreeGrammar)load(MEANING);
        assertEquals("g[c,b]",run(g,"enumerate"));
        assertEquals("g[h[c],b]",run(g,"advance"));
        assertEquals("g[h[h[c]],b]",run(g,"advance"));
    }

    /**
     * Stepwise derivation starts from S; single step expands one nonterminal, back undoes one
     * step, parallel step expands every nonterminal at once, and results only shows the terminal
     * tree again.
     */
    @Test public void stepwiseDerivation() throws Exception{
        regularTreeGrammar g=(regularTreeGrammar)load(MEANING);
        run(g,"enumerate");
        run(g,"advance");
        assertEquals("S",run(g,"derive stepwise"));
        assertEquals("g[A,b]",run(g,"single step"));
        assertEquals("g[h[A],b]",run(g,"single step"));
        assertEquals("g[A,b]",run(g,"back"));
        assertEquals("g[h[A],b]",run(g,"parallel step"));
        assertEquals("g[h[c],b]",run(g,"results only"));
    }

    /**
     * f and a have sort S and g has sort T, taking one S; the expected depths are 1 for S's first
     * symbol, 0 for sort S itself and 1 for T.
     */
    @Test public void sortManagerGivesMinimalDepths(){
        sortManager m=new sortManager();
        m.addSymbol("f","S",new String[] {"S","S"},1);
        m.addSymbol("a","S",new String[] {},1);
        m.addSymbol("g","T",new String[] {"S"},1);
        m.initMinDepths();
        int s=m.findSort("S"), t=m.findSort("T");
        assertEquals(1.0,m.getMinDepth(m.firstSymbol(s)),0);
        assertEquals(0.0,m.getMinDepth(m.sortSymbol(s)),0);
        assertEquals(1.0,m.getMinDepth(m.sortSymbol(t)),0);
    }

    /**
     * A loop is present when star or plus appears anywhere, even under union or opt; a
     * concatenation with only opt has none.
     */
    @Test public void rexpKnowsWhetherItContainsALoop(){
        assertFalse(rexp.conc(rexp.num(1),rexp.opt(rexp.num(2))).containsLoop());
        assertTrue(rexp.union(rexp.num(1),rexp.star(rexp.num(2))).containsLoop());
        assertTrue(rexp.opt(rexp.plus(rexp.num(1))).containsLoop());
    }
}
