/*
 * Holds an app's name, logo, description and latest-version text, plus a list of
 * TargetItemListData entries that each pair a name with per-platform targets. Values move only
 * through the plain getters and setters.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

public class AboutUsBean {
    private String appDescription;
    /**
     * Kept as raw text. Nothing here parses or checks its format.
     */
    private String appLatestVersion;
    private String appLogo;
    private String appName;
    /**
     * Stores whatever list reference is set, without copying it, and stays null until
     * setTargetItemList runs.
     */
    private List<TargetItemListData> targetItemList;

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<TargetItemListData> getTargetItemList() {
        return targetItemList;
    }

    public void setTargetItemList(List<TargetItemListData> targetItemList) {
        this.targetItemList = targetItemList;
    }
}
