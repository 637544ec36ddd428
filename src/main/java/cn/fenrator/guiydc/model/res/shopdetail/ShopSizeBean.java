package cn.fenrator.guiydc.model.res.shopdetail;

/**
 * A product size as answered by getSizeById.
 */
public class ShopSizeBean {
}
