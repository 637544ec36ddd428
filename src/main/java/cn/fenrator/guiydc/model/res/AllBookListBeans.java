/*
 * Wrapper for one page's records, which stay null until set, so callers check before iterating.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of AllBookBean records.
 */
public class AllBookListBeans {
    private List<AllBookBean> records;

    public List<AllBookBean> getRecords() {
        return records;
    }

    public void setRecords(List<AllBookBean> records) {
        this.records = records;
    }
}
