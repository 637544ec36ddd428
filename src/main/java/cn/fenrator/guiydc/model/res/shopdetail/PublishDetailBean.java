/*
 * Wraps a page of PublishListBean rows in records, which is null until set, like the other paged
 * beans.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import java.util.List;

/**
 * One page of a publisher's products.
 */
public class PublishDetailBean {
    private List<PublishListBean> records;

    public List<PublishListBean> getRecords() {
        return records;
    }

    public void setRecords(List<PublishListBean> records) {
        this.records = records;
    }
}
