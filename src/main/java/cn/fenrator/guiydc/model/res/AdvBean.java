/*
 * Getter and setter bean with no logic.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A launch ad: the image (targetUrl), the link opened on tap, seconds shown and whether it can be skipped.
 */
public class AdvBean {
    private String id;
    private String targetUrl;
    private String linkUrl;
    /**
     * Whole seconds, e.g. 5 means five seconds; being an int, it is 0 until set.
     */
    private int durationTime;
    /**
     * False until set.
     */
    private boolean skip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
