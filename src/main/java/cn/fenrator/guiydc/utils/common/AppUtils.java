/*
 * Supplies a per-device identifier string from system settings, using a preference file as
 * fallback storage.
 */
package cn.fenrator.guiydc.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {

    /**
     * 设备唯一标识。不需要电话权限：取 ANDROID_ID，取不到时生成一个 UUID 并保存，之后一直返回同一个值。
     */
    public static String getDeviceIdNew(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is read first on every call, so the stored UUID is returned only while that
        // value is empty or null.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
