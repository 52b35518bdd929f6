package terms;

/**
 * a symbol of rank 0 with a synchronization tuple
 **/
public class synchronizedSymbol extends symbol{

    private int[] sync;

    public synchronizedSymbol(String name, int n){
        super(name,0);
        sync=new int[n];
    }

    public int[] getSync(){
        return sync;
    }

    public void setSync(int[] sync){
        this.sync=sync;
    }
}
