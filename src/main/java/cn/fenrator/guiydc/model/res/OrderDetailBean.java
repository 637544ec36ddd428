/*
 * Groups one order's detail into nested parts: status, main amounts and times, goods with product
 * lines, consignee, shipment and refund, plus a customer string. Each part is its own static class
 * filled separately, so any part can be null when the answer omits it. Amounts are doubles in
 * MainBean, while each product's price is a string in ProductListBean, so the two need different
 * handling.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * Detail of one order; express and refund are null until they exist.
 */
public class OrderDetailBean {
    /**
     * Keeps a code and a description together, so code can branch on orderStatus while
     * orderStatusDesc is shown.
     */
    private StatusBean status;
    private MainBean main;
    private GoodsBean goods;
    private ReceivingBean receiving;
    private ExpressBean express;
    private RefundBean refund;
    /**
     * A plain string with no structure enforced here.
     */
    private String customer;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public MainBean getMain() {
        return main;
    }

    public void setMain(MainBean main) {
        this.main = main;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public ReceivingBean getReceiving() {
        return receiving;
    }

    public void setReceiving(ReceivingBean receiving) {
        this.receiving = receiving;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public void setExpress(ExpressBean express) {
        this.express = express;
    }

    public RefundBean getRefund() {
        return refund;
    }

    public void setRefund(RefundBean refund) {
        this.refund = refund;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * The order status code, its name and a message.
     */
    public static class StatusBean {
        /**
         * A status code string; compare it with equals, because a parsed String is a new object
         * and == would fail.
         */
        private String orderStatus;
        private String orderStatusDesc;
        /**
         * Extra text for the status, separate from its short name.
         */
        private String message;

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            this.orderStatusDesc = orderStatusDesc;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Order number, amounts and times.
     */
    public static class MainBean {
        private String orderNo;
        /**
         * amt, discountedAmt, postalFees and payAmt are separate doubles. Nothing here derives
         * payAmt from the others, so each comes only from the answer, and each reads 0.0 when
         * unset.
         */
        private double amt;
        private double discountedAmt;
        private double postalFees;
        private double payAmt;
        /**
         * Times are kept as text; nothing here parses or orders them.
         */
        private String payTime;
        private String userOrderTime;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getAmt() {
            return amt;
        }

        public void setAmt(double amt) {
            this.amt = amt;
        }

        public double getDiscountedAmt() {
            return discountedAmt;
        }

        public void setDiscountedAmt(double discountedAmt) {
            this.discountedAmt = discountedAmt;
        }

        public double getPostalFees() {
            return postalFees;
        }

        public void setPostalFees(double postalFees) {
            this.postalFees = postalFees;
        }

        public double getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(double payAmt) {
            this.payAmt = payAmt;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getUserOrderTime() {
            return userOrderTime;
        }

        public void setUserOrderTime(String userOrderTime) {
            this.userOrderTime = userOrderTime;
        }
    }

    /**
     * The shop and the products bought.
     */
    public static class GoodsBean {
        private String logoUrl;
        private String shopName;
        /**
         * Named list here but productList in OrderBean.RecordsBean, though both hold
         * ProductListBean lines; null until set.
         */
        private List<ProductListBean> list;

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<ProductListBean> getList() {
            return list;
        }

        public void setList(List<ProductListBean> list) {
            this.list = list;
        }
    }

    /**
     * The consignee.
     */
    public static class ReceivingBean {
        /**
         * Consignee fields are plain strings; no format is checked for userPhone or the address
         * text in userDetail.
         */
        private String userName;
        private String userPhone;
        private String userDetail;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(String userDetail) {
            this.userDetail = userDetail;
        }
    }

    /**
     * The shipment: carrier and tracking number.
     */
    public static class ExpressBean {
        /**
         * Both fields are strings. When an order has no shipment the whole express part is null,
         * so check it before reading these.
         */
        private String expressNo;
        private String type;

        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The refund; status "01" is in progress.
     */
    public static class RefundBean {
        /**
         * A string code, so "01" keeps its leading zero; compare it with equals.
         */
        private String status;
        /**
         * Text about the refund, shown with it.
         */
        private String message;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
