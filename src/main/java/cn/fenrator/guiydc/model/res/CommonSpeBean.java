/*
 * Adds a single markUrl string to everything CommonInfoItem carries. markUrl stays null until set.
 */
package cn.fenrator.guiydc.model.res;

public class CommonSpeBean extends CommonInfoItem {
    private String markUrl;

    public String getMarkUrl() {
        return markUrl;
    }

    public void setMarkUrl(String markUrl) {
        this.markUrl = markUrl;
    }
}
