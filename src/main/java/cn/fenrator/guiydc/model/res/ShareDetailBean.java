/*
 * Four strings handed on for sharing, with no logic. Any of them may be null when the answer
 * leaves it out.
 */
package cn.fenrator.guiydc.model.res;

/**
 * What to share: title, text, image and the page the share links to.
 */
public class ShareDetailBean {
    private String shareTitle;
    private String shareDesc;
    /**
     * The picture shown in the share; it is not the page the share opens.
     */
    private String shareImageUrl;
    /**
     * Only an Android target is held here; this bean has no target url for any other platform.
     */
    private String shareAndroidTargetUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareAndroidTargetUrl() {
        return shareAndroidTargetUrl;
    }

    public void setShareAndroidTargetUrl(String shareAndroidTargetUrl) {
        this.shareAndroidTargetUrl = shareAndroidTargetUrl;
    }
}
