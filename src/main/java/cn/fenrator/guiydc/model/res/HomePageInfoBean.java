/*
 * Groups seven lists for a page using three element types. CommonInfoItem is used for classify,
 * list01, banner and list02. CommonSpeBean, which adds markUrl, is used for like and recommend.
 * CommonListBean is used for bookList, where each element carries its own data list of
 * CommonInfoItem, giving two levels.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

public class HomePageInfoBean {
    private List<CommonInfoItem> classify;
    /**
     * Typed CommonSpeBean here, unlike BookCityPageBean, where like and recommend hold plain
     * CommonInfoItem entries.
     */
    private List<CommonSpeBean> like;
    private List<CommonInfoItem> list01;
    private List<CommonInfoItem> banner;
    private List<CommonInfoItem> list02;
    private List<CommonSpeBean> recommend;
    /**
     * Each entry is a CommonListBean, so walking bookList means looping over the entries and then
     * over each entry's getData list.
     */
    private List<CommonListBean> bookList;

    public List<CommonInfoItem> getClassify() {
        return classify;
    }

    public void setClassify(List<CommonInfoItem> classify) {
        this.classify = classify;
    }

    public List<CommonSpeBean> getLike() {
        return like;
    }

    public void setLike(List<CommonSpeBean> like) {
        this.like = like;
    }

    public List<CommonInfoItem> getList01() {
        return list01;
    }

    public void setList01(List<CommonInfoItem> list01) {
        this.list01 = list01;
    }

    public List<CommonInfoItem> getBanner() {
        return banner;
    }

    public void setBanner(List<CommonInfoItem> banner) {
        this.banner = banner;
    }

    public List<CommonInfoItem> getList02() {
        return list02;
    }

    public void setList02(List<CommonInfoItem> list02) {
        this.list02 = list02;
    }

    public List<CommonSpeBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<CommonSpeBean> recommend) {
        this.recommend = recommend;
    }

    public List<CommonListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<CommonListBean> bookList) {
        this.bookList = bookList;
    }
}
