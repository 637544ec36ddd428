/*
 * Carries one book entry: author, name, cover, prices as text, bought and collected flags, a read
 * flag, a file reference, reading progress and an id. Each accessor reads or writes one field with
 * no checks.
 */
package cn.fenrator.guiydc.model.res;

public class UserBuyChildBean {

    private String author;
    /**
     * Both prices are text, so any arithmetic needs parsing first. Nothing here checks their
     * format.
     */
    private String preSellingPrice;
    private String coverUrl;
    private String sellingPrice;
    /**
     * buy and collect are primitive booleans that default to false when never set.
     */
    private boolean buy;
    private String readFlag;
    private String name;
    private String fileUrl;
    private boolean collect;
    /**
     * readPercentage is a String here, while BookDetailBean uses a double, so moving a value
     * between them requires parsing or formatting.
     */
    private String readPercentage;
    /**
     * bookId is text and stays null until set, so lookups keyed on it must handle null.
     */
    private String bookId;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPreSellingPrice() {
        return preSellingPrice;
    }

    public void setPreSellingPrice(String preSellingPrice) {
        this.preSellingPrice = preSellingPrice;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getReadPercentage() {
        return readPercentage;
    }

    public void setReadPercentage(String readPercentage) {
        this.readPercentage = readPercentage;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
