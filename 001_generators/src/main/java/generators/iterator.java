package generators;

import parsers.ASCII_CharStream;
import parsers.ParseException;
import parsers.objectParser;
import parsers.parsable;

import terms.term;

import util.list;

/**
A <code>iterator</code> is a special <code>treeTransducer</code> iterating
another <code>treeTransducer</code>.
*/
public class iterator extends treeTransducer{

    /**
     * The command for iteration.
     **/
    private static String iterate="iterate";
    private static String [] commands = {iterate};

    private treeTransducer mod = null; 
    private term currTerm=null;

    public list commands(){
        list res = (list)mod.commands().clone();
        res.prepend(commands);
        return res;
    }
    
    public void execute(String command){
        if (iterate.equals(command)){
            if (currTerm!=null){
                currTerm = mod.apply(currTerm); 
            }
        } else {
            term last = mod.currentTerm();
            term copy = (last==null ? null:(term)last.clone());
            mod.execute(command);
            term next = mod.currentTerm();
            if (next != last){
                    // a new term has been assigned to mod.currTerm!
                currTerm = next;
            } else if (last!=null && !copy.equals(next)){
                    // term has been modified in mod.currTerm!
                currTerm = next;
            }
        }
    } 

    public term apply(term arg){
        currTerm = mod.apply(arg);
        return currTerm;
    }

    public term currentTerm(){
        return currTerm;
    }
    
    public void parse(ASCII_CharStream in)throws ParseException{
        objectParser parser = new objectParser(in);
        parsable entity = parser.parse();
        if (entity instanceof treeTransducer){
            mod = (treeTransducer) entity;
        } else {
            throw new ParseException(entity.getClassName()+ 
                                     " not a subclass of termModifer");
        }
    }
}
