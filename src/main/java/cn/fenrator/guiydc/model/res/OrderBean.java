/*
 * Wraps a page of RecordsBean rows. Each row carries the shop, status text, type code, fees and
 * its own list of ProductListBean lines, so a whole order is drawn from one row.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * An order row; type "00" is an e-book order (no postage).
     */
    public static class RecordsBean {
        /**
         * The order number as a string; OrderDetailBean.MainBean keeps it under the same name.
         */
        private String orderNo;
        private String shopName;
        private String logoUrl;
        /**
         * Status text ready to show, unlike OrderDetailBean.StatusBean, which keeps a code and a
         * description apart.
         */
        private String orderStatusDesc;
        /**
         * A string code; compare it with equals, since "00" is text, not a number.
         */
        private String type;
        /**
         * Amounts are doubles, so 0.1 + 0.2 gives 0.30000000000000004; round or format them before
         * display.
         */
        private double postalFees;
        /**
         * Taken as sent; nothing here checks it against the product prices plus postalFees.
         */
        private double totalFees;
        /**
         * Product lines of this order, null until set.
         */
        private List<ProductListBean> productList;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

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

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            this.orderStatusDesc = orderStatusDesc;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getPostalFees() {
            return postalFees;
        }

        public void setPostalFees(double postalFees) {
            this.postalFees = postalFees;
        }

        public double getTotalFees() {
            return totalFees;
        }

        public void setTotalFees(double totalFees) {
            this.totalFees = totalFees;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }
    }
}
