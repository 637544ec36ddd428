/*
 * Carries one book's details: author, name, cover, brief, prices as text, bought and collected
 * flags, reading progress, and two file references. The full file uses fileUrl and fileType, and a
 * preset reading file uses presetReadFileUrl, presetReadFileType and presetReadTime. Every
 * accessor reads or writes a single field with no checks.
 */
package cn.fenrator.guiydc.model.res;

public class BookDetailBean {

    private String author;
    /**
     * The primitive booleans buy and collect default to false, so a book counts as not bought and
     * not collected until they are set.
     */
    private boolean buy;
    private String bookId;
    private String coverUrl;
    /**
     * Prices are strings, so arithmetic or comparison needs parsing first. Nothing here validates
     * their format.
     */
    private String sellingPrice;
    private String halfThan;
    private String preSellingPrice;
    /**
     * presetReadTime is a primitive int that defaults to 0 if it is never set.
     */
    private int presetReadTime;
    private String presetReadFileUrl;
    private String name;
    /**
     * fileUrl and fileType describe one file. The preset fields form their own pair for a second
     * file and are set independently.
     */
    private String fileUrl;
    private String fileType;
    /**
     * readPercentage is a double here, while UserBuyChildBean keeps the same-named value as a
     * String, so copying between them needs a conversion.
     */
    private double readPercentage;
    private String lastReadTip;
    private boolean collect;
    private String brief;
    private String presetReadFileType;
    /**
     * readFlag is a String, not a boolean, so it holds whatever text is set.
     */
    private String readFlag;

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getBrief() {
        return brief;
    }

    /**
     * Assigns the field directly. The parameter name differs from the field, so no this qualifier
     * is needed.
     */
    public void setBrief(String newBrief) {
        brief = newBrief;
    }

    public String getPresetReadFileType() {
        return presetReadFileType;
    }

    public void setPresetReadFileType(String presetReadFileType) {
        this.presetReadFileType = presetReadFileType;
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

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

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

    public String getHalfThan() {
        return halfThan;
    }

    public void setHalfThan(String halfThan) {
        this.halfThan = halfThan;
    }

    public String getPreSellingPrice() {
        return preSellingPrice;
    }

    public void setPreSellingPrice(String preSellingPrice) {
        this.preSellingPrice = preSellingPrice;
    }

    public int getPresetReadTime() {
        return presetReadTime;
    }

    public void setPresetReadTime(int presetReadTime) {
        this.presetReadTime = presetReadTime;
    }

    public String getPresetReadFileUrl() {
        return presetReadFileUrl;
    }

    public void setPresetReadFileUrl(String presetReadFileUrl) {
        this.presetReadFileUrl = presetReadFileUrl;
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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public double getReadPercentage() {
        return readPercentage;
    }

    public void setReadPercentage(double readPercentage) {
        this.readPercentage = readPercentage;
    }

    public String getLastReadTip() {
        return lastReadTip;
    }

    public void setLastReadTip(String lastReadTip) {
        this.lastReadTip = lastReadTip;
    }
}
