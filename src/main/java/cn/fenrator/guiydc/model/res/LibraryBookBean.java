/*
 * One bean serves several list screens with the same fields. Server strings sit beside two ints:
 * number, and res, which holds a resource id rather than server text.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A book of the library, ranking, free and new lists; res is a local rank icon.
 */
public class LibraryBookBean {
    private String coverUrl;
    private String name;
    private String subTitle;
    private String author;
    /**
     * An int that reads 0 when the answer omits it.
     */
    private int number;
    /**
     * A string code, kept as text so values such as "01" keep their leading zero.
     */
    private String bookType;
    private String url;
    /**
     * An Android resource id that reads 0 when unset. 0 is never a valid resource id, so it can
     * mark a book with no rank icon.
     */
    private int res;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
