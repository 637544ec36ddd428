package cn.fenrator.guiydc.model;

/**
 * An area picked in the area selector (AreaSelectorListener.finish).
 */
public class AreaInfo {
}
