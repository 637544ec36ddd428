/*
 * Extends CommonInfoItem, reusing its image url, title and link, and adds three ints that are
 * filled per entry.
 */
package cn.fenrator.guiydc.model.res;

/**
 * An entry of the mine menu: a card item with a local icon, a badge count and showType (0 item, else divider).
 */
public class MineInfoItem extends CommonInfoItem {
    /**
     * An int resource id, while the inherited imgUrl is a remote image; every entry carries both
     * fields.
     */
    private int imgRes;
    /**
     * Badge count, 0 when unset.
     */
    private int count;
    private int showType;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
