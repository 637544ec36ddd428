/*
 * Wraps one list of AllBookTabBean entries, kept by reference and null until setList is called.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

public class LibraryBookTabBean {

    private List<AllBookTabBean> list;

    public List<AllBookTabBean> getList() {
        return list;
    }

    public void setList(List<AllBookTabBean> list) {
        this.list = list;
    }


}
