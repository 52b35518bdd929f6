/*
 * Holds static helpers that the generator tests import: load builds a component from text whose
 * first line names its class, term parses a term, and commands flattens a grammar's command groups
 * into one string. Its own tests check that the named class gets the rest of the stream, how
 * names, arrows and weights are tokenised, and the errors for unknown or unparsable classes.
 */
package parsers;

import static org.junit.Assert.*;

import generators.pdtGrammar;
import generators.treeGrammar;

import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

import terms.term;

import util.list;

public class objectParserTest{

    /** makes the component that a file with this text defines **/
    public static parsable load(String text) throws ParseException{
        return new objectParser(new SimpleCharStream(new StringReader(text))).parse();
    }

    public static term term(String text) throws ParseException{
        return new termParser(new SimpleCharStream(new StringReader(text))).term();
    }

    /** the commands of g, as the start prints them **/
    public static String commands(treeGrammar g){
        String res="";
        for (list l=g.commands();!l.isEmpty();l=l.tail()){
            res+=(res.length()>0 ? " | " : "")+String.join(", ",(String[])l.head());
        }
        return res;
    }

    @Test public void makesTheNamedClassAndHandsItTheRestOfTheStream() throws Exception{
        parsable p=load("generators.pdtGrammar\nA -> f[A, B] ; a\nB -> g[B] ; b\n");
        assertTrue(p instanceof pdtGrammar);
        ((pdtGrammar)p).advance();
        assertEquals("f[a,b]",((pdtGrammar)p).currentTerm().toString());
    }

    @Test public void namesMayHoldHyphensButArrowsEndThem() throws Exception{
        // The hyphen stays part of proj-1, -> ends q[a] even with no spaces, and a trailing number
        // is read as a Double weight.
        Vector v=new termParser(new SimpleCharStream(new StringReader("q[a]->proj-1 0.5"))).weightedRules();
        Object[] r=(Object[])v.elementAt(0);
        assertEquals("q[a]",r[0].toString());
        assertEquals("proj-1",r[1].toString());
        assertEquals(0.5,((Double)r[2]).doubleValue(),0.0);
    }

    @Test public void unknownOrUnparsableClassIsAParseErrorThatNamesIt(){
        // A class that does not exist and an existing class that cannot be parsed must both give a
        // ParseException whose message names the class.
        for (String name : new String[] {"generators.noSuchThing","java.lang.String"}){
            try{
                load(name+"\n");
                fail(name);
            } catch (ParseException e){
                assertTrue(e.getMessage(),e.getMessage().contains(name));
            }
        }
    }
}
