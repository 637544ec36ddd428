/*
 * Robolectric tests of the downloads screen, with the completed list at tab 0 and the downloading
 * list at tab 1, built on AppTestSupport. downloaded first seeds two DAO rows for one book URL,
 * one for PHONE and one for another number, and writes the local file; page then opens the screen
 * through a gydc route, switches the pager and returns that tab's view. Tests tap rows, wait on
 * the row button's text, and check the reader intent, the file on disk and the DAO.
 */
package cn.fenrator.guiydc.activity;

import static cn.fenrator.guiydc.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.geometerplus.android.fbreader.FBReader;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.adapter.DownIngAdapter;
import cn.fenrator.guiydc.event.DeleteDownEvent;
import cn.fenrator.guiydc.event.DownCompleteEvent;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.Constant;
import cn.fenrator.guiydc.utils.common.UrlUtils;

public class DownListActivityTest extends AppTestSupport {

    /**
     * The same path is stored in both seeded rows, so deleting or downloading the book acts on
     * this file.
     */
    private final File file = new File(Constant.FILE_PATH, "b6.txt");
    /**
     * Set by downloaded; list is set by page and always holds the last screen opened, which reader
     * reads from.
     */
    private DownListDao dao;
    private DownListActivity list;

    /** A book this phone downloaded earlier (its row), and what its file holds. */
    private void downloaded(String content) throws Exception {
        // The number stored under "tempPhoNum" is PHONE's, and the first test expects only PHONE's
        // row to be listed.
        DataMap.put("tempPhoNum", PHONE);
        dao = new DownListDao(RuntimeEnvironment.getApplication());
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "files/book/b6.txt";
        dao.insert(new DownInfo(url, PHONE, null, "星河笔记", "一本关于星空与远方的随笔。", "b6", 0, file.getPath(), "01", 0, 1));
        // A row for another number sharing the same file; it must never appear in PHONE's lists.
        dao.insert(new DownInfo(url, "13900000009", null, "别人的书", "", "b6", 0, file.getPath(), "01", 0, 1));
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** The downloads screen, opened by one of its routes, on the given tab. */
    private View page(int tab) {
        android.app.Activity from = Robolectric.setupActivity(android.app.Activity.class);
        // Tab 0 goes through the fileDownload route and tab 1 through downList, so both routes are
        // exercised.
        UrlUtils.startActivity(from, tab == 0 ? "gydc://fileDownload" : "gydc://downList");
        list = next(from, DownListActivity.class);
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idling after setCurrentItem lets the pager create and lay out the tab's fragment before
        // its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    private static TextView button(View ing) {
        // The first laid-out row of the downloading list; its pause_im text view is the row's
        // action button, reading for example "继续", "完成", "已下载" or "开始".
        return ((RecyclerView) ing.findViewById(R.id.ing_recyclerview)).getChildAt(0).findViewById(R.id.pause_im);
    }

    private Intent reader() {
        // Waits until the screen has started something, then consumes that intent and checks that
        // it opens FBReader.
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void downloadedBooksOpenAfterLoginAndDeleteWithConfirm() throws Exception {
        downloaded("星河");
        View done = page(0);
        assertEquals("删除|星河笔记|一本关于星空与远方的随笔。|\n", rows(done, R.id.complete_recyclerView));
        RecyclerView rows = done.findViewById(R.id.complete_recyclerView);
        tap(rows.getChildAt(0));
        // Logged out, a tap only shows the toast; after login the same tap starts PreReadActivity
        // with bookId b6 and down set to 1.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        login();
        tap(rows.getChildAt(0));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PreReadActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b6", detail.getStringExtra("bookId"));
        assertEquals(1, detail.getIntExtra("down", 0));

        // The delete icon opens a confirm dialog, and btn_ok closes it, empties the list, deletes
        // the file and removes PHONE's row.
        tap(rows.getChildAt(0).findViewById(R.id.leader_broad_book_leader_icon));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("无下载好的书籍|\n", rows(done, R.id.complete_recyclerView));
        assertFalse(file.exists());
        assertTrue(dao.queryAllPhone(PHONE).isEmpty());
        // the 下载中 tab follows
        assertEquals("暂无下载任务|\n", rows(list.getSupportFragmentManager().getFragments().get(1).getView(), R.id.ing_recyclerview));
    }

    @Test
    public void downloadingTabOpensResumesAndKeepsAFailedDownload() throws Exception {
        downloaded("《星河笔记》");
        View ing = page(1);
        // A tap on "继续" fetches the book from the stub server; once the row reads "完成", the reader
        // opens on the file, which now holds the server's text.
        idleUntil(() -> button(ing).getText().equals("继续"));
        tap(button(ing));
        idleUntil(() -> button(ing).getText().equals("完成"));
        assertEquals(file.getPath(), reader().getStringExtra("path"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("一本关于星空与远方的随笔。"));

        View again = page(1);
        // Reopened with the file complete, the row reads "已下载", and a tap opens the reader
        // directly.
        idleUntil(() -> button(again).getText().equals("已下载"));
        tap(button(again));
        assertEquals(file.getPath(), reader().getStringExtra("path"));

        file.delete();
        View failing = page(1);
        // the row has measured the file on the server (0 of its length here)
        idleUntil(() -> ((ProgressBar) ((View) button(failing).getParent()).findViewById(R.id.down_progress)).getMax() > 100);
        assertEquals("开始", button(failing).getText());
        // With the server down, the tapped download fails: the row goes back to "继续" and leaves no
        // file.
        server.stop();
        tap(button(failing));
        idleUntil(() -> button(failing).getText().equals("继续"));
        assertFalse(file.exists());
    }

    /** A download row whose measuring thread waits until go opens. */
    private static DownInfo waiting(CountDownLatch go, String url, String bookId) {
        // The anonymous subclass blocks inside getUrl until go opens, which holds back whichever
        // thread measures this row; an interrupt becomes an AssertionError.
        return new DownInfo(url, PHONE, null, bookId, "", bookId, 0, "", "01", 0, 1) {
            @Override
            public String getUrl() {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.getUrl();
            }
        };
    }

    @Test
    public void aLateMeasureOfTheBookARowShowedBeforeLeavesTheRowAlone() throws Exception {
        downloaded("星河");
        android.app.Activity a = Robolectric.setupActivity(android.app.Activity.class);
        String files = a.getString(R.string.base_url) + "files/book/";
        CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1);
        // Two rows, b6.txt and none.txt under book id b0, each gated by its own latch.
        DownIngAdapter adapter = new DownIngAdapter(a, new ArrayList<>(Arrays.asList(waiting(first, files + "b6.txt", "b6"), waiting(second, files + "none.txt", "b0"))), a);
        BaseViewHolder row = bound(adapter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        first.countDown();
        // Sleeps in 10 ms steps while the main looper stays idle and fails after 10 seconds; the
        // loop ends once the released b6 measure has posted its result, which is left unrun.
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(10)) {
            assertTrue("no measure came", System.currentTimeMillis() < end); // the first book's, now late
        }
        // The holder is rebound to row 1 before the late b6 result runs; after idling, that result
        // must not touch the row, so it still reads "开始".
        adapter.bindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始", ((TextView) row.getView(R.id.pause_im)).getText().toString());
        second.countDown();
        // The row changes only when its own measure, for the second book, is released.
        idleUntil(() -> ((TextView) row.getView(R.id.pause_im)).getText().equals("已下载"));
    }

    private static int count(Fragment tab, int list) {
        return ((RecyclerView) tab.requireView().findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void bothTabsFollowTheListAfterTheirViewsAreRebuilt() throws Exception {
        downloaded("星河");
        page(0);
        FragmentManager fm = list.getSupportFragmentManager();
        // Iterates over a copy because each transaction changes fm's fragment list; commitNow
        // rebuilds every tab view before the events are posted.
        for (Fragment tab : new ArrayList<>(fm.getFragments())) {
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
        }
        // A duplicate of PHONE's row makes two; both events then make the rebuilt tabs reload, and
        // each must count 2.
        dao.insert(dao.queryAllPhone(PHONE).get(0));
        EventBus.getDefault().post(new DownCompleteEvent(""));
        EventBus.getDefault().post(new DeleteDownEvent(""));
        assertEquals(2, count(fm.getFragments().get(0), R.id.complete_recyclerView));
        assertEquals(2, count(fm.getFragments().get(1), R.id.ing_recyclerview));
    }

    @Test
    public void aDownloadsProgressStaysOffTheRowsItScrolledAwayFrom() throws Exception {
        downloaded("《星河笔记》");
        // Ten rows for PHONE in all, enough to scroll the first one away.
        for (int i = 0; i < 9; i++) {
            dao.insert(dao.queryAllPhone(PHONE).get(0));
        }
        View ing = page(1);
        idleUntil(() -> button(ing).getText().equals("继续"));
        TextView first = button(ing);
        Drawable paused = first.getCompoundDrawables()[1];
        // Clears earlier intents so that reader sees only the one from this tap.
        shadowOf(list).clearNextStartedActivities();
        tap(first);
        RecyclerView rows = ing.findViewById(R.id.ing_recyclerview);
        rows.scrollToPosition(9);
        // Measuring and laying out at 320 by 300 pixels after scrollToPosition(9) moves the rows,
        // so the first row's views can scroll off and be reused.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 300);
        assertEquals(file.getPath(), reader().getStringExtra("path"));
        // An identity check: the first button keeps the very drawable it had before the tap, so
        // the running download drew nothing on a view it scrolled away from.
        assertTrue(first.getCompoundDrawables()[1] == paused);
    }
}
