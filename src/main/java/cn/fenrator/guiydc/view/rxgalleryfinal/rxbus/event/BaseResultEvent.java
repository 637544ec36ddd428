package cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event;

/**
 * 选择结果事件的共同类型
 */
public interface BaseResultEvent {
}
