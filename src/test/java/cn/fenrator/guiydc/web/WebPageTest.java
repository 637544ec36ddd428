package cn.fenrator.guiydc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.AboutUsActivity;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.utils.web.DCBJsApi;
import cn.fenrator.guiydc.view.rxgalleryfinal.bean.MediaBean;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBus;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.MediaPickActivity;

public class WebPageTest extends AppTestSupport {

    /** The server's address, where its pages are. */
    public static String base() {
        // The server address is read from the string resource, so the URLs in these tests follow
        // whatever base_url the app is built with.
        return RuntimeEnvironment.getApplication().getString(R.string.base_url);
    }

    /** The system WebView inside the page's X5 web view. */
    public static WebView page(CommonWebViewActivity web) {
        // The X5 view found by id wraps an inner view. The cast to the platform WebView holds only
        // when that inner view is a system WebView, which is what lets Robolectric's ShadowWebView
        // be used.
        return (WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.h5_page_webview)).getView();
    }

    /**
     * The page URL travels in the "targetUrl" extra, and the activity is taken through setup
     * before it is returned.
     */
    private static CommonWebViewActivity open(String url) {
        return Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("targetUrl", url)).setup().get();
    }

    @Test
    public void pageSetsTitlePreviewsImagesOpensRoutesReloadsAndCloses() {
        CommonWebViewActivity web = open(base() + "files/share.html");
        ShadowWebView page = shadowOf(page(web));
        assertEquals(base() + "files/share.html", page.getLastLoadedUrl());
        // The object registered under the name "dcbApp" is the one page scripts would call, so
        // calling it directly stands for script calls.
        DCBJsApi app = (DCBJsApi) page.getJavascriptInterface("dcbApp");

        app.setTitle("分享有礼");
        // Idling is needed before reading the title view, because the title change reaches it
        // through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享有礼", ((TextView) web.findViewById(R.id.h5_page_title)).getText().toString());

        // Two image URLs with "index":1 should open the preview on the second image. The label is
        // index + 1 over the count, so it reads "2/2".
        app.lookPhoto("{\"urls\":[\"" + base() + "files/book1.png\",\"" + base() + "files/book2.png\"],\"index\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        ArrayList<View> index = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(index, "2/2", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(preview.isShowing());
        // Exactly one view in the preview window has the text "2/2", which shows that it opened at
        // index 1 and not at 0.
        assertEquals(1, index.size());

        app.startActivity("gydc://aboutUs");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // the page fails to load: the no-network panel, whose 重新加载 tries again
        page.getWebViewClient().onReceivedError(page(web), -2, "net::ERR_INTERNET_DISCONNECTED", base() + "files/share.html");
        // Reported errors make this panel visible over the page.
        View offline = web.findViewById(R.id.h5_page_not_network);
        assertEquals(View.VISIBLE, offline.getVisibility());
        web.findViewById(R.id.network_error_refresh).performClick();
        // One click on the panel's refresh button gives exactly one reload and hides the panel
        // again.
        assertEquals(1, page.getReloadInvocations());
        assertEquals(View.GONE, offline.getVisibility());
        web.findViewById(R.id.h5_page_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        // Camera and storage permissions are granted up front, so the chooser paths below run
        // without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonWebViewActivity web = open(base() + "files/share.html");
        WebView page = page(web);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // An array of Uri arrays, so the callback lambdas can store the latest result that the
        // page would receive.
        Uri[][] toPage = new Uri[1][];

        // <input type=file>: the system file picker
        assertTrue(chrome.onShowFileChooser(page, uris -> toPage[0] = uris, accepting("")));
        ShadowActivity.IntentForResult files = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(1001, files.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, files.intent.getAction());
        Uri doc = Uri.parse("content://docs/report.pdf");
        // The activity's result handling passes the single data Uri to the pending callback as a
        // one-element array.
        shadowOf(web).receiveResult(files.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertArrayEquals(new Uri[]{doc}, toPage[0]);

        // accept="video/*": the video picker
        chrome.onShowFileChooser(page, uris -> toPage[0] = uris, accepting("video/*"));
        Intent picker = shadowOf(web).getNextStartedActivity();
        assertEquals(MediaPickActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra(MediaPickActivity.EXTRA_VIDEO, false));

        // accept="image/*": the image picker, whose one picked image goes to the page
        chrome.onShowFileChooser(page, uris -> toPage[0] = uris, accepting("image/*"));
        // The default passed here is true, so a false result means the image picker intent carries
        // EXTRA_VIDEO explicitly set to false.
        assertFalse(shadowOf(web).getNextStartedActivity().getBooleanExtra(MediaPickActivity.EXTRA_VIDEO, true));
        // Posting the pick on RxBus delivers it at once: no looper idle runs before the assertion.
        // The file path arrives at the page as a file Uri.
        RxBus.getDefault().post(new ImageRadioResultEvent(new MediaBean("/cache/gallery/pick_1.jpg")));
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/cache/gallery/pick_1.jpg"))}, toPage[0]);
    }

    /**
     * Builds chooser parameters in open mode with exactly one accept type. Every other member
     * returns null or false.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
