/*
 * Runs chain.main on an example grammar and transducer with System.in and System.out swapped for
 * byte buffers. The typed lines select components by number (1 and 2 exist, 5 does not) and issue
 * commands, and the printed lines are checked by index. The finally block puts back the original
 * streams even if main throws.
 */
package generators;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class chainTest{

    @Test public void runsCommandsOnTheChainedComponents() throws Exception{
        InputStream in=System.in;
        PrintStream out=System.out;
        ByteArrayOutputStream buffer=new ByteArrayOutputStream();
        try{
            System.setIn(new ByteArrayInputStream("1 enumerate\n\n1 advance\n1 advance\n5 advance\n".getBytes()));
            System.setOut(new PrintStream(buffer,true));
            chain.main(new String[] {"examples/grammar.rtg","examples/swap.tdt"});
        } finally{
            System.setIn(in);
            System.setOut(out);
        }
        String[] lines=buffer.toString().split("\n");
        // The scripted input yields exactly 17 printed lines; the indices checked below depend on
        // that count.
        assertEquals(17,lines.length);
        assertEquals("1 commands: advance | enumerate | compile",lines[0]);
        assertEquals("2 commands: derive stepwise | compile",lines[2]);
        assertEquals("1 term: f[a,a]",lines[13]);
        assertEquals("2 term: g[a,a]",lines[15]);
        // A number with no matching component is reported rather than thrown.
        assertEquals("no component 5",lines[16]);
    }
}
