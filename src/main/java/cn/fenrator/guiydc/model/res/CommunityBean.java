/*
 * Wraps one list of CommunityItemBean records, held by reference and null until setRecords is
 * called.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

public class CommunityBean {

    private List<CommunityItemBean> records;

    public List<CommunityItemBean> getRecords() {
        return records;
    }

    public void setRecords(List<CommunityItemBean> records) {
        this.records = records;
    }
}
