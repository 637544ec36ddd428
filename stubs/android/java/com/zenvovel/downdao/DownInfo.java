// Stand-in for the reader module's DownInfo (com.zenvovel.downdao): a downloaded or recently read book of one phone.
package com.zenvovel.downdao;

public class DownInfo {

    String url;
    String phone;
    String imgUrl;
    String title;
    String brief;
    String bookId;
    long downLenth;
    String fileName;
    String type;
    double rang;
    long readTime;
    String isCanRead;
    String lastReadTip;

    /**
     * @param fileName full path of the downloaded file
     * @param type     the book's file type
     * @param rang     read percentage
     * @param readTime epoch millis of the last read
     */
    public DownInfo(String url, String phone, String imgUrl, String title, String brief, String bookId,
                    long downLenth, String fileName, String type, double rang, long readTime) {
        this.url = url;
        this.phone = phone;
        this.imgUrl = imgUrl;
        this.title = title;
        this.brief = brief;
        this.bookId = bookId;
        this.downLenth = downLenth;
        this.fileName = fileName;
        this.type = type;
        this.rang = rang;
        this.readTime = readTime;
    }

    /** The key a recent-read row opens: its book id. */
    public String getKey() {
        return bookId;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getBookId() {
        return bookId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownLenth(long downLenth) {
        this.downLenth = downLenth;
    }

    public double getRang() {
        return rang;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setIsCanRead(String isCanRead) {
        this.isCanRead = isCanRead;
    }

    public String getLastReadTip() {
        return lastReadTip;
    }

    public void setLastReadTip(String lastReadTip) {
        this.lastReadTip = lastReadTip;
    }
}
