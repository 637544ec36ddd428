/*
 * Shows the web page named by the intent extra "targetUrl" in a DCBWebView built on the Tencent
 * smtt engine, inside a title bar with a progress bar, a loading image and an offline overlay.
 * onCreate finds the views, wires the buttons, configures the settings and starts loading in
 * initSetting, then registers a DCBJsApi object on the WebView. The chrome client swaps the
 * loading image for the page once progress reaches 100. The view client shows the offline overlay
 * on load errors, and the refresh button hides it and reloads. File inputs in the page go through
 * a permission request to an in-app gallery or the system picker, and the chosen Uri is handed
 * back to the page.
 */
package cn.fenrator.guiydc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.listener.PermissionListener;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.FileUtils;
import cn.fenrator.guiydc.utils.common.LogUtils;
import cn.fenrator.guiydc.utils.common.LowApiPermissionUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.web.DCBJsApi;
import cn.fenrator.guiydc.view.DCBWebView;
import cn.fenrator.guiydc.view.rxgalleryfinal.RxGalleryFinal;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBus;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.FileResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.google.gson.JsonObject;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vansz.glideimageloader.GlideImageLoader;

import java.io.File;
import java.util.List;

/**
 * 通用的 h5页面
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and required: initSetting loads it, and syncCookies calls contains on
     * it, which throws on null.
     */
    private String targetUrl;

    private TextView h5Title;
    private ImageView h5Back;
    private ImageView h5Close;
    private ProgressBar h5Progress;
    private DCBWebView h5WebView;
    /**
     * Offline overlay, made visible by GdcyWebViewClient.onReceivedError through the view tree and
     * hidden again by the refresh button.
     */
    private LinearLayout h5NotNetwork;
    /**
     * Placeholder shown until progress first reaches 100; nothing in this class shows it again.
     */
    private ImageView h5Loading;
    private TextView netRefresh;

    /**
     * Divider under the title bar, revealed together with the page once loading finishes.
     */
    private View h5Line;

    /**
     * Viewer from the most recent lookPhoto call, kept so onDestroy can release it; it stays null
     * until lookPhoto runs.
     */
    Transferee transferee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        //沉浸式布局设置为 ture
        setTranslucentStatus(true);
        setContentView(R.layout.activity_common_web_view);


        targetUrl = getIntent().getStringExtra("targetUrl");
        initView();
        setListener();
        initSetting();




        DCBJsApi jsApi = new DCBJsApi(this);
        h5WebView.addJavascriptObject(jsApi, null);
        jsApi.setWebView(h5WebView);

        initPage();

    }


    /**
     * Configures the WebView and starts loading targetUrl. When the view supplies no settings, it
     * passes targetUrl to BaseActivity's startActivity(String), finishes this screen and returns
     * before anything is configured.
     */
    private void initSetting() {


        WebSettings webSettings = h5WebView.getSettings();

        if (h5WebView != null && webSettings == null) {

            startActivity(targetUrl);
            finish();

            return;
        }

        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0：允许混合内容
            webSettings.setMixedContentMode(0);
        }
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setTextZoom(100);


        // The cache mode is fixed from connectivity at creation. Online, pages load normally.
        // Offline, a cached copy is used even if stale, and the network is tried only when nothing
        // is cached.
        if (NetUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        //添加js 回掉
        DCBJsApi jsForwardApi = new DCBJsApi(this);
        h5WebView.addJavascriptObject(jsForwardApi, null);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置排版引擎，参数为 排版引擎的枚举常量。
        // Together with overview mode, the page is laid out at its declared viewport width and
        // then scaled to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowContentAccess(true);

        registerForContextMenu(h5WebView);





        // Cookies are set up before loadUrl so the first request already runs with cookies
        // accepted.
        syncCookies(this, targetUrl);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启 h5本地存储
        webSettings.setDatabasePath(getFilesDir().getAbsolutePath() + "/webCache");

        String databaseDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setGeolocationEnabled(true); // 设置定位开关
        webSettings.setGeolocationDatabasePath(databaseDir);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置JS打开新窗口
        webSettings.setGeolocationDatabasePath(this.getFilesDir().getPath());


        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true); //显示缩放按钮

        LogUtils.d("webTargetUrl", targetUrl);
        // Both clients are installed before loadUrl so that the first load already reports its
        // progress and errors to them.
        h5WebView.setWebChromeClient(new GdcyWebChromeClient());
        h5WebView.setWebViewClient(new GdcyWebViewClient());
        h5WebView.loadUrl(targetUrl);

    }


    /**
     * Static, so it cannot reach the activity's fields and finds the offline overlay through the
     * WebView's parent instead. This needs the overlay to sit in the same parent layout as the
     * WebView.
     */
    public static class GdcyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            webView.loadUrl(url);
            // Handled here, so the WebView does not load the same link a second time.
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // 页面打不开时盖上断网页，由"重新加载"再试
            ((View) webView.getParent()).findViewById(R.id.h5_page_not_network).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Non-static so it can toggle the activity's progress, loading, page and divider views
     * directly.
     */
    public class GdcyWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);

            // Any value below 100 re-shows the bar, so a reload brings it back. For example, 30
            // shows the bar at 30 and 100 hides it again while revealing the page and the divider.
            if (newProgress == 100) {
                h5Progress.setVisibility(View.GONE);
                h5WebView.setVisibility(View.VISIBLE);
                h5Loading.setVisibility(View.GONE);
                h5Line.setVisibility(View.VISIBLE);

            } else {

                h5Progress.setVisibility(View.VISIBLE);
                h5Progress.setProgress(newProgress);

            }

        }

        /**
         * The title reported by the engine is not applied; the header text changes only through
         * setWebTitle.
         */
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);


        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            // 系统内核只回调这里：同样交给 openFileChooser，选中的文件以数组交回页面
            openFileChooser(uri -> valueCallback.onReceiveValue(uri == null ? null : new Uri[]{uri}),
                    TextUtils.join(",", fileChooserParams.getAcceptTypes()), null);
            return true;
        }

        /**
         * Below Android 6.0, permissions are not granted at runtime, so camera access is probed
         * once. A pass is remembered in DataMap under isHasCameraPermission so later calls skip
         * the probe, and a failure shows a toast and returns. Then CAMERA and
         * WRITE_EXTERNAL_STORAGE are requested, and acceptType picks the picker: the video
         * gallery, the image gallery or the system file chooser.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (TextUtils.isEmpty(DataMap.get("isHasCameraPermission").getValue())) {
                    if (!LowApiPermissionUtils.isHasCameraPermission()) {
                        Toast.makeText(CommonWebViewActivity.this, "此服务需开启相机权限才能使用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                DataMap.put("isHasCameraPermission", "hasCameraPermission");
            }
            request(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantPermissions) {


                    if (acceptType.contains("video")) {      //支持选择视频
                        RxGalleryFinal
                                .with(CommonWebViewActivity.this)
                                .video()
                                .radio()
                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {

                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {
                                        File file = new File(imageRadioResultEvent.getResult().getOriginalPath());

                                        Uri imgUri = Uri.fromFile(file);

                                        uploadMsg.onReceiveValue(imgUri);

                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("thumbImage", FileUtils.base64(FileUtils.createVideoThumbnail(imageRadioResultEvent.getResult().getOriginalPath())));
                                        jsonObject.addProperty("path", imageRadioResultEvent.getResult().getOriginalPath());

                                    }
                                }).openGallery();
                    } else if (acceptType.contains("image")) {
                        RxGalleryFinal
                                .with(CommonWebViewActivity.this)
                                .image()
                                .radio()
                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {

                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {


                                        File file = new File(imageRadioResultEvent.getResult().getOriginalPath());

                                        Uri imgUri = Uri.fromFile(file);

                                        uploadMsg.onReceiveValue(imgUri);

                                    }
                                }).openGallery();
                    } else {                                    //上传文件

                        RxBusResultDisposable rxBusResultDisposable = new RxBusResultDisposable<FileResultEvent>() {
                            @Override
                            protected void onEvent(FileResultEvent fileResultEvent) {

                                // The result arrives as a FileResultEvent on RxBus, not through a
                                // direct callback. An empty array reports null, and otherwise only
                                // the first Uri is passed on.
                                if (fileResultEvent.getUris().length == 0) {
                                    uploadMsg.onReceiveValue(null);
                                } else {
                                    uploadMsg.onReceiveValue(fileResultEvent.getUris()[0]);
                                }


                            }
                        };

                        // Subscribed before the chooser is launched so an event posted from the
                        // result of request 1001 is already listened for.
                        RxBus.getDefault().add(RxBus.getDefault().toObservable(FileResultEvent.class).subscribeWith(rxBusResultDisposable));


                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "File Browser"), 1001);

                    }


                }

                // A denial, including a never-ask-again one, still answers the page with null, so
                // its file request completes empty.
                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {

                    uploadMsg.onReceiveValue(null);

                }

                @Override
                public void onNeverAskAgain(int requestCode, List<String> deniedPermissions) {
                    uploadMsg.onReceiveValue(null);

                }
            }, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


        }

    }


    private void setListener() {
        netRefresh.setOnClickListener(this);
    }


    private void initPage() {
        h5Back.setOnClickListener(this);
        h5Close.setOnClickListener(this);
    }


    private void initView() {

        h5Back = findViewById(R.id.h5_page_back);
        h5Title = findViewById(R.id.h5_page_title);
        h5Close = findViewById(R.id.h5_page_close);
        h5Progress = findViewById(R.id.h5_page_progress);
        h5Loading = findViewById(R.id.h5_page_loading);
        h5WebView = findViewById(R.id.h5_page_webview);
        h5NotNetwork = findViewById(R.id.h5_page_not_network);
        h5Line = findViewById(R.id.h5_page_line);
        netRefresh = findViewById(R.id.network_error_refresh);
    }


    /**
     * Turns on cookie acceptance and, when url contains the letter p (true of any http or https
     * url), calls setCookie with a null value for it and syncs at once. It is static and keeps no
     * state.
     */
    public static void syncCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true); // 允许cookie
        if (url.contains("p")) {
            cookieManager.setCookie(url, null);
            CookieSyncManager.getInstance().sync(); //立即与已知的刷新网站cookie
        }


    }


    /**
     * Back and close both finish the screen rather than stepping back through page history.
     * Refresh hides the overlay before reloading, so a new error can show it again.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.h5_page_back:
                finish();
                break;
            case R.id.h5_page_close:
                finish();
                break;
            case R.id.network_error_refresh:
                h5NotNetwork.setVisibility(View.GONE);
                h5WebView.reload();

                break;
        }
    }


    /**
     * Callers may be off the main thread because the update is posted to the UI thread. A null or
     * empty title leaves the current text in place.
     */
    public void setWebTitle(String title) {
        runOnUiThread(() -> {

            if (h5Title != null && !TextUtils.isEmpty(title)) {
                h5Title.setText(title);
            }
        });
    }


    /**
     * Opens a full-screen viewer over urlArray starting at position nextIndex. It uses a pie
     * progress indicator, a number index and one placeholder image for both missing and failed
     * loads.
     */
    public void lookPhoto(List<String> urlArray, int nextIndex) {


        // Each call replaces the field, so onDestroy releases only the most recent viewer.
        transferee = Transferee.getDefault(this);

        TransferConfig config = TransferConfig.build()
                .setSourceUrlList(urlArray)
                .setNowThumbnailIndex(nextIndex)
                .setMissPlaceHolder(R.mipmap.common_location_icon)
                .setErrorPlaceHolder(R.mipmap.common_location_icon)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(GlideImageLoader.with(this))
                .create();
        transferee.apply(config).show();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (transferee != null) {
            transferee.destroy();
        }
    }
}
