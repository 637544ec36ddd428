/*
 * Mixes server fields (payType, title, imgUrl) with the select flag. That flag starts false, so a
 * list has nothing chosen until one entry is set true.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A payment method: payType "00" Alipay, "01" WeChat; select is local.
 */
public class PayItemBean {
    /**
     * A string code such as "00" or "01"; compare it with equals.
     */
    private String payType;
    private String title;
    private String imgUrl;
    /**
     * Not cleared on other entries when one is set, so the code that picks a method must reset the
     * rest.
     */
    private boolean select;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
