/*
 * Wraps the URI array chosen in a system file picker as a bus result event.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event;

import android.net.Uri;

/**
 * 系统文件选择器的结果，没有选文件时为空数组
 */
public class FileResultEvent implements BaseResultEvent {

    private final Uri[] uris;

    public FileResultEvent(Uri[] uris) {
        this.uris = uris;
    }

    public Uri[] getUris() {
        return uris;
    }
}
