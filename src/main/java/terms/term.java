package terms;

/**
 * a tree: a top symbol with as many subterms as its rank
 **/
public class term implements Cloneable{

    private symbol top;
    private term[] sub;

    public term(symbol top){
        this.top=top;
        sub=new term[top.rank()];
    }

    public symbol topSymbol(){
        return top;
    }

    public term subterm(int i){
        return sub[i];
    }

    public void defineSubterm(int i, term t){
        sub[i]=t;
    }

    /**
     * gives a new top symbol; the subterms stay as far as its rank goes
     **/
    public void relabel(symbol s){
        top=s;
        if (s.rank()!=sub.length){
            term[] old=sub;
            sub=new term[s.rank()];
            System.arraycopy(old,0,sub,0,Math.min(old.length,sub.length));
        }
    }

    public Object clone(){
        term res=new term(top);
        for (int i=0;i<sub.length;i++){
            res.sub[i]=(term)sub[i].clone();
        }
        return res;
    }

    public boolean equals(Object o){
        if (!(o instanceof term) || !top.equals(((term)o).top)) return false;
        for (int i=0;i<sub.length;i++){
            if (!sub[i].equals(((term)o).sub[i])) return false;
        }
        return true;
    }

    public int hashCode(){
        int h=top.hashCode();
        for (int i=0;i<sub.length;i++){
            h=31*h+sub[i].hashCode();
        }
        return h;
    }

    /**
     * this is the pattern: returns the terms that t binds to x1, x2, ...
     * or null if t does not match
     **/
    public term[] match(term t){
        term[] res=new term[highestVariable()+1];
        return match(t,res) ? res : null;
    }

    private boolean match(term t, term[] res){
        if (top instanceof variable){
            int i=((variable)top).index();
            if (res[i]==null) res[i]=t;
            return res[i].equals(t);
        }
        if (!top.equals(t.top)) return false;
        for (int i=0;i<sub.length;i++){
            if (!sub[i].match(t.sub[i],res)) return false;
        }
        return true;
    }

    /**
     * a copy in which each variable of index i is replaced by a copy of
     * ts[i]; variables that ts does not give stay
     **/
    public term substitute(term[] ts){
        if (top instanceof variable){
            int i=((variable)top).index();
            if (i<ts.length && ts[i]!=null) return (term)ts[i].clone();
        }
        term res=new term(top);
        for (int i=0;i<sub.length;i++){
            res.sub[i]=sub[i].substitute(ts);
        }
        return res;
    }

    /**
     * the highest index of a variable in this, -1 if there is none
     **/
    public int highestVariable(){
        int h=(top instanceof variable) ? ((variable)top).index() : -1;
        for (int i=0;i<sub.length;i++){
            h=Math.max(h,sub[i].highestVariable());
        }
        return h;
    }

    public String toString(){
        if (sub.length==0) return top.toString();
        StringBuffer b=new StringBuffer(top.toString()).append('[');
        for (int i=0;i<sub.length;i++){
            b.append(i>0 ? "," : "").append(sub[i]);
        }
        return b.append(']').toString();
    }
}
