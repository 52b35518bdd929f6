package terms;

import java.util.Enumeration;
import java.util.Vector;

/**
 * a set of symbols, kept in the order they were added
 **/
public class signature{

    private Vector symbols=new Vector();

    public void addSymbol(symbol s){
        if (!contains(s)) symbols.addElement(s);
    }

    public boolean contains(symbol s){
        return symbols.contains(s);
    }

    public Enumeration elements(){
        return symbols.elements();
    }
}
