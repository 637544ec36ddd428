/*
 * Read-only size record with an image address, current and earlier prices as text, and a stock
 * count; having no setters, its private fields can only be filled by reflection.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

/**
 * A product size as answered by getSizeById.
 */
public class ShopSizeBean {

    private String imgUrl;
    private String sellingPrice;
    private String preSellingPrice;
    private int residual;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getPreSellingPrice() {
        return preSellingPrice;
    }

    public int getResidual() {
        return residual;
    }
}
