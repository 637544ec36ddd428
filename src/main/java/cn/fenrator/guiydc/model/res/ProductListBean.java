/*
 * One line of goods with plain fields. OrderBean.RecordsBean and OrderDetailBean.GoodsBean both
 * hold lists of it, so a change here affects both screens.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A product line of an order; sellingPrice is a decimal string.
 */
public class ProductListBean {
    private String productImgUrl;
    private String productName;
    private String sizeDesc;
    /**
     * Units bought, 0 when unset. To multiply by it, first parse sellingPrice: new
     * BigDecimal("12.50") times 2 gives 25.00.
     */
    private int quantity;
    /**
     * Parsing this string can fail on malformed text. BigDecimal keeps "12.50" exact where double
     * might not.
     */
    private String sellingPrice;
    /**
     * The order time, kept as an unparsed string and repeated on every line.
     */
    private String userOrderTime;

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getUserOrderTime() {
        return userOrderTime;
    }

    public void setUserOrderTime(String userOrderTime) {
        this.userOrderTime = userOrderTime;
    }
}
