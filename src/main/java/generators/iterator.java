package generators;

import parsers.ParseException;
import parsers.SimpleCharStream;
import parsers.objectParser;
import parsers.parsable;

import terms.term;

import util.list;

public class iterator extends treeTransducer
{
  private static String iterate = "iterate";
  private static String[] commands = { iterate };
  
  private treeTransducer mod;
  private term currTerm;
  
  public iterator()
    { mod = null;
      currTerm = null;
    }
  
  // returns a list of all commands known (by keyword strings) it knows.
  public list commands()
    { list com = (list) mod.commands().clone();
      com.prepend(commands);
      return com;
    }
  
  // execute a command:
  public void execute(String command)
    { if(iterate.equals(command))
        { if(currTerm != null)
	    currTerm = mod.apply(currTerm);
	}
      else
        { term old = mod.currentTerm();
	  term oldCopy = old == null ? null : (term) old.clone();
	  mod.execute(command);
	  term newCurr = mod.currentTerm();
	  if((newCurr != old) || ((old != null) && !oldCopy.equals(newCurr)))
	    currTerm = newCurr;
	}
    }
  
  // apply the underlying transducer to the supplied term
  // and return the results, also saving as new term:
  public term apply(term t)
    { currTerm = mod.apply(t);
      return currTerm;
    }
  
  // return what we recently returned in a previous apply()
  // or via changes by executing commands like iterate.
  // (if there is any such thing)
  public term currentTerm()
    { return currTerm;
    }
  
  // argument is assumed to contain a treeTransducer object.
  public void parse(SimpleCharStream stream) throws ParseException
    { // parse:
      objectParser parser = new objectParser(stream);
      parsable parsed = parser.parse();
      if(parsed instanceof treeTransducer)
        mod = (treeTransducer) parsed;
      else throw new ParseException(parsed.getClassName() + " not a subclass of termModifer");
    }
}
