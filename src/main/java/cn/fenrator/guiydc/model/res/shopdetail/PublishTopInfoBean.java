/*
 * Plain holder for a publisher page header: the logo address, the shop and company names, and the
 * ordered list of category tabs shown under it.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import java.util.List;

/**
 * A publisher's header and its category tabs.
 */
public class PublishTopInfoBean {
    private String logoUrl;
    private String shopName;
    private String companyName;
    /**
     * Null until set, so callers that iterate the tabs must check for null; each tab keeps its own
     * selection flag.
     */
    private List<PublishTabListBean> itemList;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<PublishTabListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<PublishTabListBean> itemList) {
        this.itemList = itemList;
    }
}
