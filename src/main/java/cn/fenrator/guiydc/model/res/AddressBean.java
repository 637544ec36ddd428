/*
 * Getter and setter bean for one address with no logic. Its field names are the keys
 * AddEditAddrActivity.save sends.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A delivery address; province, city and county are codes, the *Desc fields their names.
 */
public class AddressBean {
    /**
     * AddEditAddrActivity sends this back as id when editing or deleting.
     */
    private String id;
    private String name;
    private String phone;
    private String detail;
    private String province;
    private String provinceDesc;
    private String city;
    private String cityDesc;
    private String county;
    private String countyDesc;
    /**
     * A primitive, so it is false unless set.
     */
    private boolean defaultMark;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceDesc() {
        return provinceDesc;
    }

    public void setProvinceDesc(String provinceDesc) {
        this.provinceDesc = provinceDesc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    public void setCityDesc(String cityDesc) {
        this.cityDesc = cityDesc;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyDesc() {
        return countyDesc;
    }

    public void setCountyDesc(String countyDesc) {
        this.countyDesc = countyDesc;
    }

    public boolean isDefaultMark() {
        return defaultMark;
    }

    public void setDefaultMark(boolean defaultMark) {
        this.defaultMark = defaultMark;
    }
}
