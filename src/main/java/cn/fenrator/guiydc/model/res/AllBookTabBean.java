/*
 * Tab bean. typeCode identifies the category, typeName is its label, and select marks the
 * highlighted tab.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A book category tab; select is kept on the client only.
 */
public class AllBookTabBean {
    private String typeCode;
    private String typeName;
    /**
     * False until set.
     */
    private boolean select;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
