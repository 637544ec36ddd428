/*
 * Pairs one banner image with a page of WenChangReBean records; records is null until set.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * One page of cultural goods, with the page's banner image.
 */
public class WenChunagBean {
    private String imgUrl;
    private List<WenChangReBean> records;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<WenChangReBean> getRecords() {
        return records;
    }

    public void setRecords(List<WenChangReBean> records) {
        this.records = records;
    }
}
