/*
 * Records a url, a length count and a file name, all set together by the only constructor. There
 * is no no-argument constructor.
 */
package cn.fenrator.guiydc.model.res;

public class DownItemBean {

    String url;
    /**
     * The fields are package-private, so classes in this package can change them without the
     * setters. downLength is a long and holds values past the int range.
     */
    long downLength;
    String fileName;

    public DownItemBean(String url, long downLength, String fileName) {
        this.url = url;
        this.downLength = downLength;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
