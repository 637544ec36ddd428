/*
 * Holds the size id, its description and the price text picked by the user, with a getter and
 * setter for each.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

/**
 * The size, and price chosen in ChoiceSpeciDialog.
 */
public class ShopSelectBean {
    private String id;
    private String sizeDesc;
    /**
     * Price as text, passed through without parsing.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
