/*
 * Callback that receives a single pick's cropped result; isActivityFinish answers a boolean query.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.ui.base;

/**
 * 单选并裁剪后回调
 */
public interface IRadioImageCheckedListener {

    /**
     * @param croppedFile 裁剪后的图片文件(java.io.File)
     */
    void cropAfter(Object croppedFile);

    boolean isActivityFinish();
}
