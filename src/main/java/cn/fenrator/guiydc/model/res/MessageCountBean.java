/*
 * One int; 0 is both the unset default and a real count of no unread messages.
 */
package cn.fenrator.guiydc.model.res;

/**
 * The number of unread messages.
 */
public class MessageCountBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
