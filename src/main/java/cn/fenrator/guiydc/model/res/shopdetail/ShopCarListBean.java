/*
 * Two-level cart model: each instance is one shop with its logo, name and ListBean lines, and both
 * the shop and each line carry their own selection flag. Nothing here links those flags, so code
 * that selects a whole shop, or derives the shop flag from its lines, must update both levels
 * itself.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import java.util.List;

/**
 * One shop's lines in the cart or a checkout draft; select is local.
 */
public class ShopCarListBean {
    private String shopName;
    private String logoUrl;
    /**
     * Shop-level flag, independent of the line flags in list; starts false.
     */
    private boolean select;
    /**
     * Null until set; lines keep the order in which they were supplied.
     */
    private List<ListBean> list;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A line: a product size, its price (decimal string), quantity and stock (sizeResidual).
     */
    public static class ListBean {
        /**
         * Identifier of the cart line itself; sizeId separately names the product size it holds.
         */
        private String id;
        private String sizeId;
        private String productName;
        private String productImgUrl;
        private String sizeDesc;
        /**
         * Stored as text and never parsed here, so a line total needs parsing first: "12.50" with
         * quantity 3 gives 37.50.
         */
        private String sellingPrice;
        /**
         * Plain int with no check against sizeResidual; setQuantity accepts any value, including
         * zero or more than the stock.
         */
        private int quantity;
        private int sizeResidual;
        /**
         * Line-level flag that starts false and is not tied to the shop flag above.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImgUrl() {
            return productImgUrl;
        }

        public void setProductImgUrl(String productImgUrl) {
            this.productImgUrl = productImgUrl;
        }

        public String getSizeDesc() {
            return sizeDesc;
        }

        public void setSizeDesc(String sizeDesc) {
            this.sizeDesc = sizeDesc;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public void setSellingPrice(String sellingPrice) {
            this.sellingPrice = sellingPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getSizeResidual() {
            return sizeResidual;
        }

        public void setSizeResidual(int sizeResidual) {
            this.sizeResidual = sizeResidual;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
