/*
 * Plain carrier of six text values for a share, each with a getter and setter; nothing here checks
 * or combines them.
 */
package cn.fenrator.guiydc.utils;

/**
 * What a share carries to the chosen target.
 */
public class ShareListItemBean {
    /**
     * Every field starts null; which ones a share needs is decided by the code that fills and
     * reads this object, not here.
     */
    private String siteUrl;
    private String title;
    private String url;
    /**
     * Kept separate from url; nothing here copies one into the other.
     */
    private String titleUrl;
    private String imgUrl;
    private String text;

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
