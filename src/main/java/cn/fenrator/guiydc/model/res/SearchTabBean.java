/*
 * Two fields: a tab name and a select flag that starts false, so no tab is selected until one is
 * set true.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A tab of the search page (local only).
 */
public class SearchTabBean {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
