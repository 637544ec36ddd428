/*
 * Mutable holder filled one level at a time by the area picker. A level not reached stays null,
 * which AddEditAddrActivity.finish turns into empty strings.
 */
package cn.fenrator.guiydc.model;

import cn.fenrator.guiydc.model.res.AddressSelectorBean;

/**
 * An area picked in the area selector (AreaSelectorListener.finish): province, city and county.
 */
public class AreaInfo {
    /**
     * Set first; city and county are only set after a province has been chosen.
     */
    private AddressSelectorBean province;
    private AddressSelectorBean city;
    private AddressSelectorBean county;

    public AddressSelectorBean getProvince() {
        return province;
    }

    public void setProvince(AddressSelectorBean province) {
        this.province = province;
    }

    public AddressSelectorBean getCity() {
        return city;
    }

    public void setCity(AddressSelectorBean city) {
        this.city = city;
    }

    public AddressSelectorBean getCounty() {
        return county;
    }

    public void setCounty(AddressSelectorBean county) {
        this.county = county;
    }
}
