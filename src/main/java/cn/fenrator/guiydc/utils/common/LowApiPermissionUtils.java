/*
 * Probes camera access by actually opening the default camera.
 */
package cn.fenrator.guiydc.utils.common;

import android.hardware.Camera;

/**
 * 6.0 以下没有运行时权限，只能试着打开相机来判断是否被禁止。
 */
public class LowApiPermissionUtils {

    public static boolean isHasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Releasing in finally frees the camera for later users, even after the true return
            // value is decided.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
