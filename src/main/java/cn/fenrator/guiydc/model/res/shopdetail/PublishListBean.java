/*
 * Publisher product row that adds a url string, with a plain getter and setter, to the fields
 * inherited from WenChangReBean.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import cn.fenrator.guiydc.model.res.WenChangReBean;

/**
 * A publisher's product: a shop product with the url opened on tap.
 */
public class PublishListBean extends WenChangReBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
