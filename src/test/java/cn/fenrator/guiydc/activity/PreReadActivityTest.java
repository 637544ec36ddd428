/*
 * Robolectric tests of the book detail page against the stub server's books b1 to b6, built on
 * AppTestSupport. open builds the page through a controller and waits until either the title or
 * the no-data view shows; tapAndRead taps a button, takes the FBReader intent the page starts,
 * pauses the page and builds the reader from that intent. The static controller always holds the
 * last page opened, so controller.resume and tapAndRead's pause act on that page. Tests check
 * views, toasts, dialogs, the download DAO and the files under Constant.FILE_PATH.
 */
package cn.fenrator.guiydc.activity;

import static cn.fenrator.guiydc.Screens.find;
import static cn.fenrator.guiydc.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;
import com.zenvovel.view.PdfActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.Constant;
import cn.fenrator.guiydc.utils.common.UrlUtils;

public class PreReadActivityTest extends AppTestSupport {

    /**
     * Static because the public static open sets it; each call to open replaces it.
     */
    private static ActivityController<PreReadActivity> controller;

    /** The detail page of the book, once loaded. */
    public static PreReadActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreReadActivity.class).putExtra("bookId", bookId);
        controller = Robolectric.buildActivity(PreReadActivity.class, intent).setup();
        PreReadActivity a = controller.get();
        // A non-empty title or a visible no_data covers both a known and an unknown book, so open
        // never waits on a page that cannot load.
        idleUntil(() -> text(a, R.id.activity_pre_title).length() > 0 || shown(a, R.id.no_data));
        return a;
    }

    private void loginAsTyped() {
        login();
        DataMap.put("tempPhoNum", PHONE); // as the login screen stores the typed number
    }

    private static boolean shown(android.app.Activity a, int id) {
        // Throws if the layout has no view with that id.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button and starts the reader the page opens once the file is there. */
    private ActivityController<FBReader> tapAndRead(PreReadActivity a, int button) {
        tap(a.findViewById(button));
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), intent.getComponent().getClassName());
        // The page is paused as if the reader had covered it, and the reader is set up from the
        // exact intent the page sent.
        controller.pause();
        return Robolectric.buildActivity(FBReader.class, intent).setup();
    }

    @Test
    public void detailShowsPriceFreeReadOrOwnedProgress() {
        loginAsTyped();
        // b1 is priced, so the buy bar shows and the read button is hidden; b3 is free, and b6 is
        // owned, so it shows its 0.0% progress.
        PreReadActivity a = open("b1");
        assertEquals("黔山夜话", text(a, R.id.activity_pre_title));
        assertEquals("石泉", text(a, R.id.activity_pre_author));
        assertEquals("12.00", text(a, R.id.activity_pre_price));
        assertTrue(shown(a, R.id.activity_pre_buy_parent));
        assertFalse(shown(a, R.id.activity_pre_start_read));

        PreReadActivity free = open("b3");
        // The free page's read button can appear after a later response, so the test waits for it.
        idleUntil(() -> shown(free, R.id.activity_pre_start_read));
        assertEquals("免费阅读", text(free, R.id.activity_pre_start_read));
        assertFalse(shown(free, R.id.activity_pre_buy_parent));

        PreReadActivity owned = open("b6");
        assertEquals("开始阅读", text(owned, R.id.activity_pre_start_read));
        assertEquals("上次已阅读0.0%", text(owned, R.id.activity_pre_start_progress));
        assertFalse(shown(owned, R.id.activity_pre_buy_parent));
    }

    @Test
    public void offlinePanelRetriesAndFailureShowsNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the page see no connection; the previous info is kept so it
        // can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        PreReadActivity a = open("b2");
        assertTrue(shown(a, R.id.layout_nonet));
        tap(a.findViewById(R.id.reload_btn));
        // A reload while still offline only shows the toast; after the network is restored, a
        // reload hides the panel and loads the book.
        assertEquals("网络异常 请检查!", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(a.findViewById(R.id.reload_btn));
        assertFalse(shown(a, R.id.layout_nonet));
        assertEquals("乌江纪行", text(a, R.id.activity_pre_title));

        PreReadActivity unknown = open("nope");
        assertTrue(shown(unknown, R.id.no_data));
        assertFalse(shown(unknown, R.id.net_lineart));
    }

    @Test
    public void shareShowsTheBookInTheShareSheet() {
        PreReadActivity a = open("b1");
        tap(a.findViewById(R.id.activity_pre_share));
        // The share dialog may come up after a response, so the test waits until it shows the
        // title and author.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("黔山夜话|石泉|"));
    }

    @Test
    public void readDownloadsOnceRecordsTheBookAndSyncsProgress() throws Exception {
        loginAsTyped();
        PreReadActivity a = open("b6");
        // Logged in, with b6 owned and no local file: the page downloads it, records one row for
        // PHONE pointing to b6.txt under FILE_PATH, and opens the reader on its text.
        ActivityController<FBReader> reader = tapAndRead(a, R.id.activity_pre_start_read);
        assertTrue(texts(reader.get().getWindow().getDecorView()).contains("《星河笔记》"));
        List<DownInfo> rows = new DownListDao(a).queryAllPhone(PHONE);
        assertEquals(1, rows.size());
        File file = new File(rows.get(0).getFileName());
        assertEquals(new File(Constant.FILE_PATH, "b6.txt"), file);

        // Scrolling far past the end and backing out records full progress; the resumed page shows
        // "100%", while a freshly opened page shows "100.0%".
        find(reader.get().getWindow().getDecorView(), ScrollView.class).scrollTo(0, 100000);
        reader.get().onBackPressed();
        reader.pause().stop().destroy();
        controller.resume();
        assertEquals("上次已阅读100%", text(a, R.id.activity_pre_start_progress));
        PreReadActivity again = open("b6");
        assertEquals("上次已阅读100.0%", text(again, R.id.activity_pre_start_progress));
        // another book's page keeps its own progress (visiting a page posts none)
        open("b3");
        // The first visit to b3 would post progress if visits did, and the second still reads
        // 0.0%.
        assertEquals("上次已阅读0.0%", text(open("b3"), R.id.activity_pre_start_progress));

        // a second read opens the file already there
        Files.write(file.toPath(), "本地文件".getBytes(StandardCharsets.UTF_8));
        // The overwritten text in the reader shows the local file is opened without a second
        // download, and the DAO still holds one row.
        reader = tapAndRead(again, R.id.activity_pre_start_read);
        assertTrue(texts(reader.get().getWindow().getDecorView()).contains("本地文件"));
        assertEquals(1, new DownListDao(a).queryAllPhone(PHONE).size());
    }

    @Test
    public void trialReadsTheTrialFileAndItsBuyButtonOpensThePayScreen() {
        loginAsTyped();
        PreReadActivity a = open("b1");
        ActivityController<FBReader> reader = tapAndRead(a, R.id.test_read);
        String shown = texts(reader.get().getWindow().getDecorView());
        // The trial shows its end text and records no download row; its button opens
        // SurePayActivity with buyType "02".
        assertTrue(shown.contains("试读结束"));
        assertTrue(new DownListDao(a).queryAllPhone(PHONE).isEmpty());
        find(reader.get().getWindow().getDecorView(), android.widget.Button.class).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        SurePayActivity pay = next(a, SurePayActivity.class);
        assertEquals("02", pay.getIntent().getStringExtra("buyType"));

        // the buy bar asks for the same unpaid order
        controller.resume();
        // The page was paused by tapAndRead, so it is resumed first; the started intent must carry
        // the same orderId and "12.00" as payCash.
        tap(a.findViewById(R.id.activity_pre_buy_now));
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(pay.getIntent().getStringExtra("orderId"), again.getStringExtra("orderId"));
        assertEquals("12.00", again.getStringExtra("payCash"));
    }

    @Test
    public void trialRefusedWithoutAFileOrForAPdf() {
        loginAsTyped();
        // b5 has no trial file and b4 is a PDF; each gets its own toast, with no dialog left
        // showing and nothing started.
        tap(open("b5").findViewById(R.id.test_read));
        assertEquals("此本书暂时不能试读!", ShadowToast.getTextOfLatestToast());
        PreReadActivity pdf = open("b4");
        tap(pdf.findViewById(R.id.test_read));
        assertEquals("暂不支持PDF文件格式!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(pdf).getNextStartedActivity());
    }

    @Test
    public void readingNeedsALoginAndAFailedDownloadOpensNothing() throws Exception {
        // a free book downloaded earlier, now read logged out
        Files.write(new File(Constant.FILE_PATH, "b3.txt").toPath(), "苗岭".getBytes(StandardCharsets.UTF_8));
        // b3.txt already exists, yet a logged-out tap only shows the login toast and starts
        // nothing.
        PreReadActivity a = open("b3");
        idleUntil(() -> shown(a, R.id.activity_pre_start_read));
        tap(a.findViewById(R.id.activity_pre_start_read));
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        loginAsTyped();
        PreReadActivity owned = open("b6");
        // With the server stopped, the download fails: the dialog closes, nothing opens, and no
        // b6.txt remains.
        server.stop();
        tap(owned.findViewById(R.id.activity_pre_start_read));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(owned).getNextStartedActivity());
        assertFalse(new File(Constant.FILE_PATH, "b6.txt").exists());
    }

    @Test
    public void pdfRouteShowsTheFetchedFile() {
        PreReadActivity a = open("b4");
        // The bookPdf route takes the file's address as its url parameter, here the stub server's
        // sample.pdf.
        UrlUtils.startActivity(a, "gydc://bookPdf?url=" + a.getString(R.string.base_url) + "files/sample.pdf");
        PdfActivity pdf = next(a, PdfActivity.class);
        // Waits until the loading text is gone, then expects the file name and its page count.
        idleUntil(() -> !texts(pdf.getWindow().getDecorView()).startsWith("加载中"));
        assertTrue(texts(pdf.getWindow().getDecorView()).contains("sample.pdf\n共1页|"));
    }
}
