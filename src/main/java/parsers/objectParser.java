package parsers;

/**
 * reads a qualified class name, makes an instance of that class and
 * lets it read its definition from the rest of the stream
 **/
public class objectParser extends termParser{

    public objectParser(SimpleCharStream stream){
        super(stream);
    }

    public parsable parse() throws ParseException{
        String name=className();
        Object o;
        try{
            o=Class.forName(name).newInstance();
        } catch (ClassNotFoundException e){
            throw new ParseException("unknown class "+name);
        } catch (Exception e){       // abstract, or no public no-argument constructor
            throw new ParseException("cannot make an instance of "+name+": "+e);
        }
        if (!(o instanceof parsable)){
            throw new ParseException(name+" is not parsable");
        }
        ((parsable)o).parse(stream);
        return (parsable)o;
    }
}
