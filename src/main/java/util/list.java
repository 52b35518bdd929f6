package util;

/**
 * a list made of cells: each list is its first cell, the empty list is
 * the last cell. tail() is the rest of the same list, so what is put
 * into the tail is put into the list.
 **/
public class list implements Cloneable{

    private Object head=null;
    private list next=null;      // null for the empty list

    public boolean isEmpty(){
        return next==null;
    }

    public Object head(){
        return head;
    }

    public list tail(){
        return next;
    }

    public void prepend(Object o){
        list cell=new list();
        cell.head=head;
        cell.next=next;
        head=o;
        next=cell;
    }

    private list last(){
        list last=this;
        while (!last.isEmpty()) last=last.next;
        return last;
    }

    public void append(Object o){
        last().prepend(o);
    }

    /**
     * adds the elements of l at the end
     **/
    public void concat(list l){
        for (list last=last();!l.isEmpty();l=l.next,last=last.next){
            last.prepend(l.head);
        }
    }

    public Object clone(){
        list res=new list();
        res.concat(this);
        return res;
    }
}
