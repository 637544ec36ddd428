/*
 * Process-wide holder for one IRadioImageCheckedListener: each setRadioImageCheckedListener call
 * replaces the earlier listener. getRadioImageCheckedListener is visible only inside this package
 * and returns the latest listener, or null if none was set.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.ui;

import cn.fenrator.guiydc.view.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

/**
 * 保存裁剪回调，后设置的替换先设置的
 */
public class RxGalleryListener {

    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    private IRadioImageCheckedListener radioImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
        radioImageCheckedListener = listener;
    }

    IRadioImageCheckedListener getRadioImageCheckedListener() {
        return radioImageCheckedListener;
    }
}
