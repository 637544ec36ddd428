/*
 * Debug logging that passes a null message on as the text null.
 */
package cn.fenrator.guiydc.utils.common;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
