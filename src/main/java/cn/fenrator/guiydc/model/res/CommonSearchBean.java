/*
 * Builds on LableSearchBean, inheriting id, title and url, and adds image and subtitle fields. Its
 * imgUrl is its own and has no tie to CommonInfoItem's field of that name.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A search result: a search label with an image and a subtitle.
 */
public class CommonSearchBean extends LableSearchBean {
    private String imgUrl;
    private String subTitle;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
