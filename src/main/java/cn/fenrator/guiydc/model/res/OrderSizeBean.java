package cn.fenrator.guiydc.model.res;

/**
 * The order created from a checkout draft (合并支付).
 */
public class OrderSizeBean extends EBookBuyBean {
}
