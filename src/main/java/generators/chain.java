package generators;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import parsers.ParseException;
import parsers.SimpleCharStream;
import parsers.TokenMgrError;
import parsers.objectParser;
import parsers.parsable;

import util.list;

/**
 * The start: loads a grammar and the transducers after it from their files,
 * chains them (each transducer gets the term of the component before it),
 * and runs the commands typed as lines "k command" on component k.
 **/
public class chain{

    private static treeGrammar[] component;

    public static void main(String[] args) throws IOException{
        component=new treeGrammar[args.length];
        for (int k=0;k<args.length;k++){
            try{
                parsable p=new objectParser(new SimpleCharStream(new FileReader(args[k]))).parse();
                if (k==0 ? !(p instanceof treeGrammar) || p instanceof treeTransducer
                         : !(p instanceof treeTransducer)){
                    throw new ParseException(p.getClassName()+" is not a tree "
                                             +(k==0 ? "grammar" : "transducer"));
                }
                component[k]=(treeGrammar)p;
            } catch (ParseException | TokenMgrError | IOException e){
                System.out.println(args[k]+": "+e.getMessage());
                System.exit(1);
            }
        }
        pass(1);
        show();
        BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
        for (String line;(line=in.readLine())!=null;){
            String[] w=line.trim().split("\\s+",2);
            if (w[0].length()==0) continue;
            int k=w[0].matches("[0-9]{1,9}") ? Integer.parseInt(w[0]) : 0;
            if (k<1 || k>component.length){
                System.out.println("no component "+w[0]);
                continue;
            }
            component[k-1].execute(w.length>1 ? w[1] : "");
            pass(k);
            show();
        }
    }

    /**
     * the components from k on get the term of the one before them
     **/
    private static void pass(int k){
        for (;k<component.length;k++){
            ((treeTransducer)component[k]).apply(component[k-1].currentTerm());
        }
    }

    private static void show(){
        for (int k=0;k<component.length;k++){
            String groups="";
            for (list l=component[k].commands();!l.isEmpty();l=l.tail()){
                groups+=(groups.length()>0 ? " | " : "")+String.join(", ",(String[])l.head());
            }
            System.out.println((k+1)+" commands: "+groups);
            System.out.println((k+1)+" term: "+component[k].currentTerm());
        }
    }
}
