/*
 * Describes one book with plain fields and a nested label type. The labels hang off the book as a
 * list of LabelListBean, each holding only a type name. Nothing here fills defaults or checks
 * values.
 */
package cn.fenrator.guiydc.model.res;

import java.util.List;

/**
 * A collected or recommended book; bookType "01" gets the green tag.
 */
public class CollectBookChildBean {
    private String id;
    private String name;
    private String brief;
    private String coverUrl;
    /**
     * A string code, not a number, so a leading zero such as the one in "01" survives; compare it
     * with equals.
     */
    private String bookType;
    /**
     * Link for the book itself, kept apart from coverUrl, which is only the image.
     */
    private String url;
    /**
     * Null until set, so a book sent without labels may hold null rather than an empty list.
     */
    private List<LabelListBean> labelList;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelListBean> labelList) {
        this.labelList = labelList;
    }

    /**
     * A label shown beside the book.
     */
    public static class LabelListBean {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
