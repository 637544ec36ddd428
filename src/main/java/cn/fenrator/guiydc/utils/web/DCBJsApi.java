/*
 * Exposes three JavascriptInterface methods that forward page calls to CommonWebViewActivity.
 * WebView invokes them on a background thread, so UI work is posted with runOnUiThread, while
 * setTitle calls the activity directly.
 */
package cn.fenrator.guiydc.utils.web;

import android.webkit.JavascriptInterface;

import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.view.DCBWebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's bridge to the app (window.dcbApp): set the title, preview images, open a route.
 */
public class DCBJsApi {

    private final CommonWebViewActivity activity;
    private DCBWebView webView;

    public DCBJsApi(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    public void setWebView(DCBWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        activity.setWebTitle(title);
    }

    /**
     * @param json {"urls":["…"],"index":0}
     */
    @JavascriptInterface
    public void lookPhoto(String json) {
        // For {"urls":["a.jpg","b.jpg"],"index":1} the viewer opens at b.jpg; without an index it
        // opens at position 0.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonArray urls = object.getAsJsonArray("urls");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            list.add(urls.get(i).getAsString());
        }
        int index = object.has("index") ? object.get("index").getAsInt() : 0;
        // list and index are captured by the lambda, so later calls cannot change what this one
        // shows.
        activity.runOnUiThread(() -> activity.lookPhoto(list, index));
    }

    @JavascriptInterface
    public void startActivity(String url) {
        // The route string is passed to UrlUtils unchanged.
        activity.runOnUiThread(() -> UrlUtils.startActivity(activity, url));
    }
}
