/*
 * Reads a boolean from the private preference file named preferences, returning defaultValue when
 * the key has never been written.
 */
package cn.fenrator.guiydc.utils;

import android.content.Context;

/**
 * 普通的 SharedPreferences 读写（不加密，与 SPUtils 分开存放）
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "preferences";

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
