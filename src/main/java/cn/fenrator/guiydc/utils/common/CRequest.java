/*
 * Splits and builds query-string URLs with plain string operations.
 */
package cn.fenrator.guiydc.utils.common;

import java.util.Map;

public class CRequest {

    /**
     * 去掉参数部分，返回 ? 之前的地址
     */
    public static String baseUrl(String url) {
        int index = url.indexOf('?');
        // For "a/b?x=1" the result is "a/b".
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * 拼接地址与参数：base?k1=v1&k2=v2
     */
    public static String url(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(base);
        char sep = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are appended without URL encoding, in the map's iteration order; an
            // empty map returns base unchanged.
            sb.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
            sep = '&';
        }
        return sb.toString();
    }
}
