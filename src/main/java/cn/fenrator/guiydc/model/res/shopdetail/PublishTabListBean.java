/*
 * Plain holder for one publisher tab: an id, the display text itemName and a selection flag, each
 * with a getter and setter.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

/**
 * A category tab of a publisher; select is local.
 */
public class PublishTabListBean {
    private String id;
    private String itemName;
    /**
     * Starts false, so every tab begins unselected until a caller sets one.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
