/*
 * Wraps a page as one banner image for the whole list plus the LibraryBookBean rows. records is
 * null until set, not an empty list.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of LibraryBookBean records, with the list's banner image.
 */
public class LibraryBookListBeans {
    private String imgUrl;
    private List<LibraryBookBean> records;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<LibraryBookBean> getRecords() {
        return records;
    }

    public void setRecords(List<LibraryBookBean> records) {
        this.records = records;
    }
}
