/*
 * Plain data holder for a shop item's size details: an image URL, current and previous selling
 * prices kept as strings, a size description, a name, an int residual count, and a list of nested
 * size entries. All members are private fields with matching getters and setters and no logic, so
 * values are returned exactly as set, with nothing validated or defaulted beyond Java's null and
 * zero.
 */
package cn.fenrator.guiydc.model.res.shopdetail;

import java.util.List;

public class ShopDetailSizeBean {
    private String imgUrl;
    private String sellingPrice;
    private String sizeDesc;
    private String preSellingPrice;
    private String name;
    private int residual;
    /**
     * Null until setSizeList is called; the getter returns the same list reference, so a caller
     * that mutates it changes this bean's contents.
     */
    private List<SizeListBean> sizeList;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getPreSellingPrice() {
        return preSellingPrice;
    }

    public void setPreSellingPrice(String preSellingPrice) {
        this.preSellingPrice = preSellingPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResidual() {
        return residual;
    }

    public void setResidual(int residual) {
        this.residual = residual;
    }

    public List<SizeListBean> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<SizeListBean> sizeList) {
        this.sizeList = sizeList;
    }

    /**
     * Static nested class, so entries can be built without an enclosing bean; its sizeDesc is
     * separate from the outer bean's sizeDesc.
     */
    public static class SizeListBean {
        private String sizeDesc;
        private String id;

        public String getSizeDesc() {
            return sizeDesc;
        }

        public void setSizeDesc(String sizeDesc) {
            this.sizeDesc = sizeDesc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
