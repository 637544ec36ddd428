package cn.fenrator.guiydc.model.res;

/**
 * Fields are package-private, so code in this package can change them without the setters.
 */
public class DownItemBean {

    /**
     * The field name starts with a capital U. getUrl and setUrl still read and write it.
     */
    String Url;
    long downLength;
    String fileName;

    public DownItemBean(String url, long downLength, String fileName) {
        this.Url = url;
        this.downLength = downLength;
        this.fileName = fileName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public long getDownLength() {
        return downLength;
    }

    public void setDownLength(long downLength) {
        this.downLength = downLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
