/*
 * Extends CommonInfoItem, so a row inherits imgUrl, title and url from it and adds only the two
 * fields below.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A ranking row of the book city page: a card item with a subtitle and the number sold.
 */
public class CommonActiveBean extends CommonInfoItem {
    private String subTitle;
    /**
     * An int count that reads 0 when unset.
     */
    private int sold;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }
}
