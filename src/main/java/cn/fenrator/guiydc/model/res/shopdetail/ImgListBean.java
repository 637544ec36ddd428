/*
 * Single-field bean; a banner is a list of these, one image url each.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

/**
 * An image of a product's banner.
 */
public class ImgListBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
