/*
 * Writes error lines under one fixed tag; String.valueOf turns a null message into "null".
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "RxGalleryFinal";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
