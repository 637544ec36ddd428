/*
 * Groups five lists for one page. Four hold CommonInfoItem entries (hobbyList, like, banner,
 * recommend) and one holds CommonActiveBean entries. Each list is stored and returned as the same
 * reference passed in.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

public class BookCityPageBean {

    /**
     * Every list starts null, so readers must handle a missing list as well as an empty one.
     */
    private List<CommonInfoItem> hobbyList;
    private List<CommonInfoItem> like;
    private List<CommonInfoItem> banner;
    private List<CommonInfoItem> recommend;
    /**
     * Unlike the other four lists, active holds CommonActiveBean entries rather than
     * CommonInfoItem.
     */
    private List<CommonActiveBean> active;


    public List<CommonInfoItem> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<CommonInfoItem> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public List<CommonInfoItem> getLike() {
        return like;
    }

    public void setLike(List<CommonInfoItem> like) {
        this.like = like;
    }

    public List<CommonInfoItem> getBanner() {
        return banner;
    }

    public void setBanner(List<CommonInfoItem> banner) {
        this.banner = banner;
    }

    public List<CommonInfoItem> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<CommonInfoItem> recommend) {
        this.recommend = recommend;
    }

    public List<CommonActiveBean> getActive() {
        return active;
    }

    public void setActive(List<CommonActiveBean> active) {
        this.active = active;
    }
}
