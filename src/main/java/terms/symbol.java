package terms;

/**
 * a ranked symbol; symbols are equal when their names and ranks are.
 **/
public class symbol{

    private String name;
    private int rank;

    public symbol(String name, int rank){
        this.name=name;
        this.rank=rank;
    }

    public int rank(){
        return rank;
    }

    public String toString(){
        return name;
    }

    public boolean equals(Object o){
        return (o instanceof symbol) && rank==((symbol)o).rank
            && name.equals(((symbol)o).name);
    }

    public int hashCode(){
        return name.hashCode()+rank;
    }
}
