/*
 * The menu is nested: the outer list holds groups and each inner list holds MineInfoItem entries,
 * so list.get(1).get(0) is the first entry of the second group.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * The mine page: header background and the menu, a list of item groups.
 */
public class MeInfoResponse {
    private String imgUrl;
    private List<List<MineInfoItem>> list;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<List<MineInfoItem>> getList() {
        return list;
    }

    public void setList(List<List<MineInfoItem>> list) {
        this.list = list;
    }
}
