/*
 * Wraps a page of MessageBean rows; records is null until set.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of the user's messages.
 */
public class MyMessage {
    private List<MessageBean> records;

    public List<MessageBean> getRecords() {
        return records;
    }

    public void setRecords(List<MessageBean> records) {
        this.records = records;
    }
}
