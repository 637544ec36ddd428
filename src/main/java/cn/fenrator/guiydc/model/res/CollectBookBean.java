/*
 * Holds a page as a list of CollectBookChildBean rows; records stays null until set, so a reader
 * must allow for a missing list.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of the user's collected books.
 */
public class CollectBookBean {
    private List<CollectBookChildBean> records;

    public List<CollectBookChildBean> getRecords() {
        return records;
    }

    public void setRecords(List<CollectBookChildBean> records) {
        this.records = records;
    }
}
