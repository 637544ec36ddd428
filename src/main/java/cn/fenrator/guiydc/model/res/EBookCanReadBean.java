/*
 * Pairs a boolean gate with a file url. reader defaults to false, so an answer that omits the flag
 * denies full reading.
 */
package cn.fenrator.guiydc.model.res;

/**
 * Whether the user may read an e-book in full, and the file to read.
 */
public class EBookCanReadBean {
    private boolean reader;
    private String fileUrl;

    public boolean isReader() {
        return reader;
    }

    public void setReader(boolean reader) {
        this.reader = reader;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
