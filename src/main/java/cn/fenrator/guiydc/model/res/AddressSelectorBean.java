package cn.fenrator.guiydc.model.res;

/**
 * An area (province, city or county) offered by the address picker.
 */
public class AddressSelectorBean {
}
