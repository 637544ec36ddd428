/*
 * Base of CommonSearchBean, which inherits these three fields. id names the item and url is a
 * separate link, and nothing ties one to the other.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A hot or recent search label: the item id, its title and the url opened on tap.
 */
public class LableSearchBean {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
