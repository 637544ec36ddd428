/*
 * Reversible encoding used by SPUtils for keys and values: each byte of the string, in the
 * platform charset, is XORed with the repeating bytes of a fixed key string and then
 * Base64-encoded. decode undoes the two steps in reverse order.
 */
package cn.fenrator.guiydc.utils;

import android.util.Base64;

/**
 * sharePreference辅助文件
 * ==================================================
 */
class Salfs {
    private static String screct = "SALFS_KEY_PLACEHOLDER";
    private static byte[] keyBytes = screct.getBytes();

    static String encode(String src) {
        byte[] bytes = src.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            // The key index wraps with modulo, so input longer than the key reuses it from the
            // start; XOR is its own inverse, which lets decode run the same loop.
            bytes[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }

        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    static String decode(String src) {
        byte[] bytes = Base64.decode(src, Base64.DEFAULT);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }

        return new String(bytes);
    }


}
