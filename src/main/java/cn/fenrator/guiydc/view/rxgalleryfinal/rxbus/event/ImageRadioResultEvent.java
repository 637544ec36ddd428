/*
 * Carries the single MediaBean posted for a one-item pick, which is the uncropped copy.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event;

import cn.fenrator.guiydc.view.rxgalleryfinal.bean.MediaBean;

/**
 * 单选的结果
 */
public class ImageRadioResultEvent implements BaseResultEvent {

    private final MediaBean result;

    public ImageRadioResultEvent(MediaBean result) {
        this.result = result;
    }

    public MediaBean getResult() {
        return result;
    }
}
