package terms;

/**
 * the variable x(i+1) of index i, a symbol of rank 0
 **/
public class variable extends symbol{

    private int index;

    public variable(int index){
        super("x"+(index+1),0);
        this.index=index;
    }

    public int index(){
        return index;
    }
}
