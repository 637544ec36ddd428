/*
 * Carries the list of MediaBeans that MediaPickActivity posts for a multiple-choice pick.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event;

import cn.fenrator.guiydc.view.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/**
 * 多选的结果：之前已选的加上这次选的
 */
public class ImageMultipleResultEvent implements BaseResultEvent {

    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
