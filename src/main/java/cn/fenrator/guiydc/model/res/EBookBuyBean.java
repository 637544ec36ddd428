/*
 * One-field bean. OrderSizeBean extends it, so both answers expose the order number the same way.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A newly created order: its order number.
 */
public class EBookBuyBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
