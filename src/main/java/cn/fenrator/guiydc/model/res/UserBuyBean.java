/*
 * Wraps a page of UserBuyChildBean rows, in the same records shape as CollectBookBean and
 * MyMessage.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of the books the user bought.
 */
public class UserBuyBean {
    private List<UserBuyChildBean> records;

    public List<UserBuyChildBean> getRecords() {
        return records;
    }

    public void setRecords(List<UserBuyChildBean> records) {
        this.records = records;
    }
}
