/*
 * Wraps one page of cart results as a list of per-shop groups; records stays null until set.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import java.util.List;

/**
 * One page of the cart: its shop groups.
 */
public class ShopCarInfoBean {
    private List<ShopCarListBean> records;

    public List<ShopCarListBean> getRecords() {
        return records;
    }

    public void setRecords(List<ShopCarListBean> records) {
        this.records = records;
    }
}
