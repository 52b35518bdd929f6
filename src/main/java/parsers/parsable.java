package parsers;

/**
 * a component that reads its definition from a stream
 **/
public abstract class parsable{

    public abstract void parse(SimpleCharStream stream) throws ParseException;

    public String getClassName(){
        return getClass().getName();
    }
}
