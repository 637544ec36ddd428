/*
 * Plain holder for one product page: its identity, name, lowest price as text, sold count, image
 * list, an embedded publisher record and a details string. ShopBaseInfoBean is nested in it so
 * that the publisher header data travels inside the same product record.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import java.util.List;

/**
 * A product page: name, price, images, publisher and HTML details.
 */
public class ShopDetailBean {
    private String id;
    private String name;
    /**
     * Kept as text and never parsed here.
     */
    private String minSellingPrice;
    /**
     * Zero by default when the value is never set.
     */
    private int soldNumber;
    /**
     * Null until set; ImgListBean entries keep the order in which they were supplied.
     */
    private List<ImgListBean> imgList;
    /**
     * Null until set, so code that reads the publisher name must check this first.
     */
    private ShopBaseInfoBean shopBaseInfo;
    /**
     * Raw HTML markup as a string; nothing here escapes or checks it.
     */
    private String graphicDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinSellingPrice() {
        return minSellingPrice;
    }

    public void setMinSellingPrice(String minSellingPrice) {
        this.minSellingPrice = minSellingPrice;
    }

    public int getSoldNumber() {
        return soldNumber;
    }

    public void setSoldNumber(int soldNumber) {
        this.soldNumber = soldNumber;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public ShopBaseInfoBean getShopBaseInfo() {
        return shopBaseInfo;
    }

    public void setShopBaseInfo(ShopBaseInfoBean shopBaseInfo) {
        this.shopBaseInfo = shopBaseInfo;
    }

    public String getGraphicDetails() {
        return graphicDetails;
    }

    public void setGraphicDetails(String graphicDetails) {
        this.graphicDetails = graphicDetails;
    }

    /**
     * The publisher of the product.
     */
    public static class ShopBaseInfoBean {
        /**
         * Identifier of the publisher, separate from the product id above.
         */
        private String id;
        private String logoUrl;
        private String name;
        private String companyName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
