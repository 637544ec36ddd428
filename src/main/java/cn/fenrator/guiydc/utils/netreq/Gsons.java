/*
 * Serializes objects to JSON text and to JSON request bodies through one shared Gson instance.
 */
package cn.fenrator.guiydc.utils.netreq;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Gsons {

    private static final Gson GSON = new Gson();
    /**
     * Declares utf-8 explicitly so the body string is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 请求参数转成 JSON 请求体
     */
    public static RequestBody toBody(Object object) {
        return RequestBody.create(JSON, toJson(object));
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
