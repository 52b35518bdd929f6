/*
 * Checks tdTransducer: plain rule application, weighted rules chosen by a seed, stepwise runs that
 * step back exactly, and an iterator that feeds a transducer's output back into it. SWAP is shared
 * with compilerTest.
 */
package generators;

import static org.junit.Assert.*;
import static parsers.objectParserTest.*;

import org.junit.Test;

import terms.term;

public class tdTransducerTest{

    /**
     * SWAP renames f to g and swaps its two children, copying a and b.
     */
    public static final String SWAP="generators.tdTransducer\n"
        +"q[f[x1, x2]] -> g[q[x2], q[x1]]\nq[a] -> a\nq[b] -> b\n";

    @Test public void appliesTheRules() throws Exception{
        tdTransducer t=(tdTransducer)load(SWAP);
        assertEquals("g[g[a,b],a]",t.apply(term("f[a,f[b,a]]")).toString());
        // No rule covers c, so the whole result is null.
        assertNull(t.apply(term("f[a,c]")));
        assertEquals("derive stepwise | compile",commands(t));
    }

    @Test public void weightedRulesChooseByWeightAndSeed() throws Exception{
        tdTransducer t=(tdTransducer)load("generators.tdTransducer\nq[a] -> a 1\nq[a] -> b 3\n");
        // Weighted rules add the seed commands to the list.
        assertEquals("derive stepwise, new random seed | variable random seed | compile",commands(t));
        term first=t.apply(term("a"));
        // With the seed unchanged, ten more runs repeat the first output.
        for (int i=0;i<10;i++) assertEquals(first,t.apply(term("a")));
        int b=0;
        for (int i=0;i<400;i++){
            t.execute("new random seed");
            if (t.currentTerm().toString().equals("b")) b++;
        }
        // Weight 3 of 4 favours b: about 300 of 400 reseeded runs.
        assertTrue(""+b,b>240 && b<360);
    }

    @Test public void stepwiseRunsGoBackExactly() throws Exception{
        tdTransducer t=(tdTransducer)load(SWAP);
        t.apply(term("f[a,f[b,a]]"));
        t.execute("derive stepwise");
        assertEquals("q[f[a,f[b,a]]]",t.currentTerm().toString());
        t.execute("single step");
        assertEquals("g[q[f[b,a]],q[a]]",t.currentTerm().toString());
        t.execute("parallel step");
        // The parallel step rewrites every q in one go: q[f[b,a]] becomes g[q[a],q[b]] and q[a]
        // becomes a.
        assertEquals("g[g[q[a],q[b]],a]",t.currentTerm().toString());
        t.execute("back");
        assertEquals("g[q[f[b,a]],q[a]]",t.currentTerm().toString());
        t.execute("results only");
        assertEquals("g[g[a,b],a]",t.currentTerm().toString());

        // Both q[a] rules are unweighted, so which one fires depends on the seed.
        t=(tdTransducer)load("generators.tdTransducer\nq[f[x1, x2]] -> f[q[x1], q[x2]]\n"
                             +"q[a] -> a\nq[a] -> b\n");
        t.apply(term("f[a,f[a,a]]"));
        t.execute("derive stepwise");
        for (int i=0;i<20;i++){
            t.execute("new random seed");
            t.execute("parallel step");
            t.execute("parallel step");
            // A copy is taken because the step changes the current term; back must restore it
            // exactly, whatever the new seed.
            term before=(term)t.currentTerm().clone();
            t.execute("parallel step");
            t.execute("back");
            assertEquals(before,t.currentTerm());
        }
    }

    @Test public void iteratorAppliesTheTransducerAgain() throws Exception{
        iterator it=(iterator)load("generators.iterator\ngenerators.tdTransducer\n"
                                   +"q[s[x1]] -> s[s[q[x1]]]\nq[z] -> z\n");
        // The transducer doubles each s: s[z] becomes s[s[z]].
        assertEquals("s[s[z]]",it.apply(term("s[z]")).toString());
        it.execute("iterate");
        // iterate applies it again to the last output, so two s's become four.
        assertEquals("s[s[s[s[z]]]]",it.currentTerm().toString());
        assertEquals("iterate | derive stepwise | compile",commands(it));
    }
}
