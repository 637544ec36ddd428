/*
 * Pairs a display name with two target URL strings, one for Android and one for iOS, so a reader
 * picks the field matching its platform. All three start null.
 */
package cn.fenrator.guiydc.model.res;

public class TargetItemListData {
    private String androidTargetUrl;
    private String iosTargetUrl;
    private String name;

    public String getAndroidTargetUrl() {
        return androidTargetUrl;
    }

    public void setAndroidTargetUrl(String androidTargetUrl) {
        this.androidTargetUrl = androidTargetUrl;
    }

    public String getIosTargetUrl() {
        return iosTargetUrl;
    }

    public void setIosTargetUrl(String iosTargetUrl) {
        this.iosTargetUrl = iosTargetUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
