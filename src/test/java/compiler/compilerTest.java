/*
 * Checks that compiling a loaded transducer or grammar into a Java class keeps its behaviour: the
 * same outputs as the interpreted form, weights still steering random choices, and a changed
 * command list once "compile" has run. Components are built from text with objectParserTest.load,
 * input terms with term, and command lists are compared as the joined strings that commands
 * returns. The last test drives a tdtCompiler taken from a parser directly: first with a Java
 * compiler name that cannot be run, then with a temporary output folder and a chosen class name.
 */
package compiler;

import static org.junit.Assert.*;
import static parsers.objectParserTest.*;

import generators.regularTreeGrammar;
import generators.regularTreeGrammarTest;
import generators.tdTransducer;
import generators.tdTransducerTest;

import java.io.File;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import parsers.SimpleCharStream;
import parsers.tdTransducerParser;

public class compilerTest{

    /**
     * JUnit gives each test a fresh directory and removes it afterwards; only the last test writes
     * into it.
     */
    @Rule public TemporaryFolder folder=new TemporaryFolder();

    @Test public void compiledTransducerGivesTheInterpretedOutput() throws Exception{
        tdTransducer t=(tdTransducer)load(tdTransducerTest.SWAP);
        t.execute("compile");
        // The compiled transducer no longer offers "compile" among its commands.
        assertEquals("derive stepwise | debug is off",commands(t));
        assertEquals("g[g[a,b],a]",t.apply(term("f[a,f[b,a]]")).toString());
        assertNull(t.apply(term("f[a,c]")));
        // A null input gives null rather than an exception.
        assertNull(t.apply(null));

        t=(tdTransducer)load("generators.tdTransducer\nq[a] -> a 1\nq[a] -> b 3\n");
        t.execute("compile");
        assertEquals("derive stepwise | new random seed, fixed seed | debug is off",commands(t));
        int b=0;
        // Weights 1 and 3 give b a chance of 3/4, so 400 reseeded runs expect about 300 b's; the
        // bounds 240 to 360 leave room for chance.
        for (int i=0;i<400;i++){
            t.execute("new random seed");
            if (t.apply(term("a")).toString().equals("b")) b++;
        }
        assertTrue(""+b,b>240 && b<360);
    }

    @Test public void compiledGrammarDerivesRandomTrees() throws Exception{
        regularTreeGrammar g=(regularTreeGrammar)load(regularTreeGrammarTest.FS);
        g.execute("compile");
        assertEquals("advance",commands(g));
        int a=0;
        // The first term is read before any advance, so each of the 600 samples is a current term
        // followed by a fresh one.
        for (int i=0;i<600;i++){
            String t=g.currentTerm().toString();
            assertTrue(t,t.matches("[fa\\[\\],]+"));
            if (t.equals("a")) a++;
            g.execute("advance");
        }
        // S -> a has weight 2 of 3, so the whole tree is just "a" about 2/3 of the time: 400 of
        // 600, checked within 340 to 460.
        assertTrue(""+a,a>340 && a<460);

        g=(regularTreeGrammar)load(regularTreeGrammarTest.MEANING);
        g.execute("compile");
        // A may wrap c in any number of h's; the pattern does not check that the brackets balance.
        assertTrue(g.currentTerm().toString().matches("g\\[(h\\[)*c\\]*,b\\]"));
    }

    @Test public void failedCompilationAndWhereTheClassGoes() throws Exception{
        tdTransducerParser p=new tdTransducerParser(new SimpleCharStream(new StringReader("q[a] -> b\n")));
        p.tdTransducer();
        tdtCompiler c=p.getCompiler();
        // Compiling with a Java compiler name that cannot be run must throw compilerException;
        // fail() catches the case where it returns.
        c.setJavaCompiler("no-such-javac");
        try{
            c.compile();
            fail();
        } catch (compilerException e){
        }
        // A compiler is taken from the parser again and pointed at the temporary folder.
        c=p.getCompiler();
        c.setOutDirectory(folder.getRoot().getPath());
        c.setOutClass("qa");
        tdTransducer t=c.compile();
        // The class gets exactly the name set by setOutClass, with no package.
        assertEquals("qa",t.getClass().getName());
        // The generated source is left in the output directory as qa.java.
        assertTrue(new File(folder.getRoot(),"qa.java").exists());
        assertEquals("b",t.apply(term("a")).toString());
    }
}
