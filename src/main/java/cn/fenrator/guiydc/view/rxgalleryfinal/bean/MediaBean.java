/*
 * Holds one picked item's file path, as built by MediaPickActivity and read by subscribers.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.bean;

/**
 * 选中的一个图片或视频，originalPath 是它在本应用缓存目录里的文件路径
 */
public class MediaBean {

    private String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
