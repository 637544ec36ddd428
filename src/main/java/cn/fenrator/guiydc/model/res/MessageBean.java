/*
 * A flat bean of strings plus one boolean flag. id names the message and url is the link opened
 * for it; the two are independent.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A message to the user; readerOver is true once it has been read.
 */
public class MessageBean {
    private String id;
    private String title;
    private String subTitle;
    private String imgUrl;
    /**
     * Kept as the server's string; nothing here parses it into a date, so sorting it compares
     * text.
     */
    private String createTime;
    /**
     * Defaults to false, so a message built without this field counts as unread.
     */
    private boolean readerOver;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isReaderOver() {
        return readerOver;
    }

    public void setReaderOver(boolean readerOver) {
        this.readerOver = readerOver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
