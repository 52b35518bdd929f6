/*
 * Builds regular-expression trees. Leaves carry a number in type, and inner nodes carry one of the
 * negative operator codes with one or two subexpressions. Each factory sets containsLoop from its
 * operands, so the flag is known without walking the tree.
 */
package generators;

/**
 * 
 * this implements regular expressions over symbols.
 *
 **/
public class rexp{

    public static final int STAR=-1;
    public static final int PLUS=-2;
    public static final int UNION=-3;
    public static final int CONC=-4;
    public static final int OPT=-5;
    

    public int type;
    public rexp[] subexp=null;
    private boolean containsLoop=false;

    /**
     * Creates a leaf with no subexp. n should be zero or more so that it cannot collide with the
     * negative operator codes.
     */
    public static rexp num(int n){
        rexp r=new rexp();
        r.type=n;
        return r;
    }
         
    public static rexp star(rexp x){
        rexp r=new rexp();
        r.type=STAR;
        r.subexp=new rexp[1];
        r.subexp[0]=x;
        // STAR and PLUS always loop. UNION and CONC loop if either operand does, and OPT only if
        // its operand does. Example: conc(num(1), star(num(2))) has a loop, while opt(num(1)) has
        // none.
        r.containsLoop=true;
        return r;
    }
    public static rexp plus(rexp x){
        rexp r=new rexp();
        r.type=PLUS;
        r.subexp=new rexp[1];
        r.subexp[0]=x;
        r.containsLoop=true;
        return r;
    }
    public static rexp union(rexp x,rexp y){
        rexp r=new rexp();
        r.type=UNION;
        r.subexp=new rexp[2];
        r.subexp[0]=x;
        r.subexp[1]=y;
        r.containsLoop=x.containsLoop||y.containsLoop;
        return r;
    }
    public static rexp conc(rexp x,rexp y){
        rexp r=new rexp();
        r.type=CONC;
        r.subexp=new rexp[2];
        r.subexp[0]=x;
        r.subexp[1]=y;
        r.containsLoop=x.containsLoop||y.containsLoop;
        return r;
    }
    public static rexp opt(rexp x){
        rexp r=new rexp();
        r.type=OPT;
        r.subexp=new rexp[1];
        r.subexp[0]=x;
        r.containsLoop=x.containsLoop;
        return r;
    }

    /**
     * returns true if this contains a loop
     **/
    public boolean containsLoop(){
        return containsLoop;
    }
    
}
