/*
 * A base bean with three string fields and no logic. CommonActiveBean and MineInfoItem extend it,
 * so a field added here appears in both subclasses.
 */
package cn.fenrator.guiydc.model.res;

/**
 * The common card item of the home and book city pages: image, title and the url opened on tap.
 */
public class CommonInfoItem {
    private String imgUrl;
    private String title;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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
}
