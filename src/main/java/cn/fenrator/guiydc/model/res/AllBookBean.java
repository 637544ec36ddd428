/*
 * Getter and setter bean for one book row: cover image, name, subtitle, two price fields and a
 * link.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A book of a category list (bookCenter/api/getListByTypeBook); prices are decimal strings.
 */
public class AllBookBean {
    private String imgUrl;
    private String bookName;
    private String bookSubTitle;
    /**
     * Kept as a string, so a value like "12.50" keeps its exact digits; parse it with BigDecimal
     * if arithmetic is needed.
     */
    private String sellingPrice;
    private String preSellingPrice;
    /**
     * The link opened for this book.
     */
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookSubTitle() {
        return bookSubTitle;
    }

    public void setBookSubTitle(String bookSubTitle) {
        this.bookSubTitle = bookSubTitle;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getPreSellingPrice() {
        return preSellingPrice;
    }

    public void setPreSellingPrice(String preSellingPrice) {
        this.preSellingPrice = preSellingPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
