/*
 * Holds a tab index kept as a String, null until setTabIndex is called.
 */
package cn.fenrator.guiydc.event;

public class TabRefreshEvent {

    private String tabIndex;


    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }
}
