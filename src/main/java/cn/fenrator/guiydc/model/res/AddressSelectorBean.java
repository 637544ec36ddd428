/*
 * One picker entry. code is sent as parentCode to load the next level and stored as the area code;
 * name is what the list shows.
 */
package cn.fenrator.guiydc.model.res;

/**
 * An area (province, city or county) offered by the address picker.
 */
public class AddressSelectorBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
