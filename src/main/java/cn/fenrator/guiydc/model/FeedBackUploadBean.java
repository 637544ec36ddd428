/*
 * Plain bean holding the public URL returned for one uploaded file.
 */
package cn.fenrator.guiydc.model;

/**
 * One uploaded file (file/uploadFiles): the public URL it is served at.
 */
public class FeedBackUploadBean {
    private String publicUrl;

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
