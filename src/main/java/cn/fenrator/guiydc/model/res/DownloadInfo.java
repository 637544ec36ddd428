/*
 * Holds the fields that name a download (url, bookId, fileName) and the two counters that track
 * it. The counters are long, so files over 2 GB stay in range.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A download in progress: its url, the book, the file name under Constant.FILE_PATH, and bytes done of the total.
 */
public class DownloadInfo {
    private String url;
    private String bookId;
    private String fileName;
    /**
     * Bytes done so far. As a share, 512 of 2048 gives 512 * 100 / 2048 = 25; total is 0 until
     * set, so check it before dividing.
     */
    private long progress;
    private long total;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
