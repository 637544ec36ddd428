/*
 * Exposes a Java object to page scripts on the X5 WebView by registering it under a script-visible
 * name, with a fixed fallback name used when the caller gives none.
 */
package cn.fenrator.guiydc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * h5 页面用的 WebView。addJavascriptObject 把对象里 @JavascriptInterface 的方法交给页面，
 * 页面里以 window.命名空间.方法名(...) 调用；命名空间为 null 时用默认的 DEFAULT_NAMESPACE。
 * 同一命名空间再次添加时后加的对象生效。
 */
public class DCBWebView extends WebView {

    public static final String DEFAULT_NAMESPACE = "dcbApp";

    public DCBWebView(Context context) {
        super(context);
    }

    public DCBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is replaced before registering, so pages can always reach an object
        // added without a name at window.dcbApp.
        addJavascriptInterface(object, namespace == null ? DEFAULT_NAMESPACE : namespace);
    }
}
