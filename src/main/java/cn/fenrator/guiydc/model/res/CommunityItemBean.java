/*
 * A standalone bean, not a CommonInfoItem subclass, even though it repeats imgUrl, title and url.
 * Its only extra field is readerCount.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A community article: image, title, times read and the url opened on tap.
 */
public class CommunityItemBean {
    private String imgUrl;
    private String title;
    /**
     * An int that reads 0 when unset, so 0 stands both for no readers and for a count the answer
     * left out.
     */
    private int readerCount;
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

    public int getReaderCount() {
        return readerCount;
    }

    public void setReaderCount(int readerCount) {
        this.readerCount = readerCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
