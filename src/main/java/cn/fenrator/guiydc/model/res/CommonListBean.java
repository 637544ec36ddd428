/*
 * Extends CommonInfoItem with a nested list of CommonInfoItem entries, letting one item head a
 * group of others.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

public class CommonListBean extends CommonInfoItem {

    private List<CommonInfoItem> data;

    public List<CommonInfoItem> getData() {
        return data;
    }

    public void setData(List<CommonInfoItem> data) {
        this.data = data;
    }


}
