/*
 * Holds one record with a name, brief text, detail text, an image url, two prices as text, status
 * and type text, and three separate identifiers (id, itemId, shopId). It also holds create and
 * update times as text, a sold count, and an author of any type. Each accessor reads or writes one
 * field without checks.
 */
package cn.fenrator.guiydc.model.res;

public class WenChangReBean {

    /**
     * author is declared Object, so it can hold any value a setter passes. Readers must check its
     * runtime type before casting.
     */
    private Object author;
    /**
     * The times are kept as raw strings. Nothing here parses or compares them.
     */
    private String createTime;
    private String textBrief;
    private String graphicDetails;
    private String imgUrl;
    /**
     * minSellingPrice and preSellingPrice are text, so numeric use needs parsing first.
     */
    private String minSellingPrice;
    private String name;
    private String preSellingPrice;
    private String shopId;
    /**
     * status and typeClass are free text, and no fixed set of values is enforced here.
     */
    private String status;
    private String typeClass;
    /**
     * id, itemId and shopId are independent strings, so setting one never changes another.
     */
    private String id;
    private String updateTime;
    private String itemId;
    /**
     * soldNumber is a primitive int that defaults to 0 and is limited to the int range.
     */
    private int soldNumber;

    public Object getAuthor() {
        return author;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTextBrief() {
        return textBrief;
    }

    public void setTextBrief(String textBrief) {
        this.textBrief = textBrief;
    }

    public String getGraphicDetails() {
        return graphicDetails;
    }

    public void setGraphicDetails(String graphicDetails) {
        this.graphicDetails = graphicDetails;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMinSellingPrice() {
        return minSellingPrice;
    }

    public void setMinSellingPrice(String minSellingPrice) {
        this.minSellingPrice = minSellingPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreSellingPrice() {
        return preSellingPrice;
    }

    public void setPreSellingPrice(String preSellingPrice) {
        this.preSellingPrice = preSellingPrice;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeClass() {
        return typeClass;
    }

    public void setTypeClass(String typeClass) {
        this.typeClass = typeClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getSoldNumber() {
        return soldNumber;
    }

    public void setSoldNumber(int soldNumber) {
        this.soldNumber = soldNumber;
    }
}
