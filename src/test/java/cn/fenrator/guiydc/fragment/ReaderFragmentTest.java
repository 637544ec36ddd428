/*
 * Tests the reader tab of the main screen: the purchased grid, recent reads and collected books,
 * with their paging, reloads, empty texts and row adapters. The tests set server state directly
 * through the app's API services (login, order, collect, read progress), then post PaySuccessEvent
 * or ReadProgressEvent, which the tab must answer by reloading from the first page. rows() renders
 * a list as one line per row, and the string assertions compare against that.
 */
package cn.fenrator.guiydc.fragment;

import static cn.fenrator.guiydc.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvovel.common.ReadProgressEvent;
import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.PreReadActivityTest;
import cn.fenrator.guiydc.adapter.CollectBookAdapter;
import cn.fenrator.guiydc.adapter.HaveReadAdapter;
import cn.fenrator.guiydc.api.BookApi;
import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.model.res.CollectBookChildBean;
import cn.fenrator.guiydc.model.res.LoginResBean;
import cn.fenrator.guiydc.model.res.UserBuyChildBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.manager.UserManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import stubserver.StubServer;

public class ReaderFragmentTest extends AppTestSupport {

    private MainActivity main;

    /**
     * Taps the reader tab and drains the looper, then returns the view of the fragment tagged
     * mReaderFragment. main is kept for later intent checks and as the DAO context.
     */
    private View readerTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.activity_tv_reader));
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("mReaderFragment").getView();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    /**
     * Pairs alternating key and value arguments into a request map. An odd count throws at kv[i +
     * 1].
     */
    private static Map<String, Object> body(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Blocks until the server has stored the progress, so the next load sees it.
     */
    private static void read(String bookId, String percent) {
        ApiServiceFactory.createService(BookApi.class).updateRead(Gsons.toBody(body("bookId", bookId, "readPercentage", percent))).blockingFirst();
    }

    /**
     * Returns the empty-view text only while that view is shown, and an empty string otherwise. An
     * empty result therefore means the empty view is hidden.
     */
    private static String empty(View tab) {
        return shown(tab, R.id.fragment_reader_empty) ? ((TextView) tab.findViewById(R.id.fragment_reader_empty)).getText().toString() : "";
    }

    /** Scrolls the list to its end, where it loads the next page. */
    private void loadMore(View tab, int refresh) {
        // a footer still closing after the last page would ignore the pull
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) tab.findViewById(refresh)).autoLoadMore();
        // The second idle lets the request and the footer's finish run through before the caller
        // checks rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void purchasedAndRecentBooksShowRefreshAfterAPurchaseAndOpen() {
        login();
        read("b6", "45");
        View tab = readerTab();
        // Reading 45 percent of b6 before opening puts it both in the grid, as already read, and
        // in the recent list.
        idleUntil(() -> rows(tab, R.id.fragment_reader_all_read).equals("已阅读45.0%|星河笔记|\n"));
        assertTrue(rows(tab, R.id.fragment_reader_least_read).matches("星河笔记\\|上次阅读：.*\\|45.0%\\|\n"));
        assertEquals("", empty(tab));
        // One page holds everything, so the load-more must end without adding rows and without
        // leaving the footer loading.
        loadMore(tab, R.id.fragment_reader_all_refresh);
        idleUntil(() -> ((SmartRefreshLayout) tab.findViewById(R.id.fragment_reader_all_refresh)).getState() != RefreshState.Loading);
        assertEquals("已阅读45.0%|星河笔记|\n", rows(tab, R.id.fragment_reader_all_read));

        // a bought book joins the grid once the payment succeeds
        String orderNo = ApiServiceFactory.createService(ShopApi.class).bookCreateOrder(Gsons.toBody(body("bookId", "b1"))).blockingFirst().getData().getOrderNo();
        server.markPaid(orderNo);
        EventBus.getDefault().post(new PaySuccessEvent());
        idleUntil(() -> rows(tab, R.id.fragment_reader_all_read).equals("未阅读|黔山夜话|\n已阅读45.0%|星河笔记|\n"));

        RecyclerView grid = tab.findViewById(R.id.fragment_reader_all_read);
        tap(grid.getChildAt(0).findViewById(R.id.have_read_item_parent));
        assertEquals("b1", next(main, PreReadActivity.class).getIntent().getStringExtra("bookId"));
        // After logout, tapping a bought book must lead to the login screen instead of opening the
        // book.
        AuthTokenManager.getInstance().logout();
        tap(grid.getChildAt(1).findViewById(R.id.have_read_item_parent));
        next(main, LoginNewActivity.class);
    }

    @Test
    public void collectionFollowsCollectAndUncollect() {
        login();
        View tab = readerTab();
        tap(tab.findViewById(R.id.fragment_reader_collect_book));
        idleUntil(() -> empty(tab).equals("还没有收藏的书哦"));

        // Collecting on a book's detail screen must reach the tab that is already open, with no
        // event posted by the test.
        PreReadActivity b1 = PreReadActivityTest.open("b1");
        tap(b1.findViewById(R.id.activity_pre_collect));
        idleUntil(() -> rows(tab, R.id.fragment_reader_collect_read).startsWith("黔山夜话|"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", empty(tab));
        // scrolled to the end: no second page
        loadMore(tab, R.id.fragment_reader_collect_refresh);
        PreReadActivity b2 = PreReadActivityTest.open("b2");
        tap(b2.findViewById(R.id.activity_pre_collect));
        idleUntil(() -> rows(tab, R.id.fragment_reader_collect_read).split("\n").length == 2);
        // The book collected most recently comes first.
        assertTrue(rows(tab, R.id.fragment_reader_collect_read).startsWith("乌江纪行|"));

        // Uncollecting removes rows one by one until the empty text returns.
        tap(b2.findViewById(R.id.activity_pre_collect));
        idleUntil(() -> rows(tab, R.id.fragment_reader_collect_read).split("\n").length == 1);
        tap(b1.findViewById(R.id.activity_pre_collect));
        idleUntil(() -> empty(tab).equals("还没有收藏的书哦"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // back to 已购: a purchase and no recent read shows the grid alone
        tap(tab.findViewById(R.id.fragment_reader_buy_book));
        assertEquals("", empty(tab));
    }

    private static int count(View tab, int list) {
        return ((RecyclerView) tab.findViewById(list)).getAdapter().getItemCount();
    }

    /** Scrolls the list to its end and waits until it holds this many rows. */
    private void loadMore(View tab, int refresh, int list, int rows) {
        loadMore(tab, refresh);
        idleUntil(() -> count(tab, list) == rows);
    }

    /** Logs in and buys and collects 12 more books: 13 bought (b6 too), 12 collected. */
    private void loginWithTwelveBooksBoughtAndCollected() {
        login();
        // Each book is ordered and marked paid first, then collected. With pages of 10, both lists
        // span two pages.
        for (String id : server.addBooks("109", 12, "1.00")) {
            server.markPaid(ApiServiceFactory.createService(ShopApi.class).bookCreateOrder(Gsons.toBody(body("bookId", id))).blockingFirst().getData().getOrderNo());
            ApiServiceFactory.createService(BookApi.class).collectBook(Gsons.toBody(body("bookId", id))).blockingFirst();
        }
    }

    @Test
    public void reloadsAfterALoadMoreStartAgainFromTheFirstPage() {
        loginWithTwelveBooksBoughtAndCollected();
        read("b6", "45");
        int all = R.id.fragment_reader_all_read, collected = R.id.fragment_reader_collect_read, least = R.id.fragment_reader_least_read;
        View tab = readerTab();
        idleUntil(() -> count(tab, all) == 10 && count(tab, least) == 1);
        // Both lists are paged to the end first, so a later reload can be told apart. It must drop
        // back to 10 rows and page again to the full count, not append after the old last page.
        loadMore(tab, R.id.fragment_reader_all_refresh, all, 13);
        tap(tab.findViewById(R.id.fragment_reader_collect_book));
        idleUntil(() -> count(tab, collected) == 10);
        loadMore(tab, R.id.fragment_reader_collect_refresh, collected, 12);

        // A ReadProgressEvent reloads both the purchased and the collected lists from the first
        // page.
        EventBus.getDefault().post(new ReadProgressEvent());
        idleUntil(() -> count(tab, all) == 10 && count(tab, collected) == 10);
        loadMore(tab, R.id.fragment_reader_collect_refresh, collected, 12);
        tap(tab.findViewById(R.id.fragment_reader_buy_book));
        loadMore(tab, R.id.fragment_reader_all_refresh, all, 13);

        // A PaySuccessEvent reloads the purchased grid and the recent reads from page one again.
        EventBus.getDefault().post(new PaySuccessEvent());
        idleUntil(() -> count(tab, all) == 10 && count(tab, least) == 1);
        loadMore(tab, R.id.fragment_reader_all_refresh, all, 13);
    }

    @Test
    public void newReaderSeesEmptyTextsThenRecentReads() {
        String phone = "13900000001";
        // Logs a new phone in by SMS code through the API and stores its profile and token. The
        // tab then sees a user with nothing bought or read.
        ApiServiceFactory.createService(LoginApi.class).getValidateCode(Gsons.toBody(body("phone", phone, "validateCodeType", "03"))).blockingFirst();
        LoginResBean result = ApiServiceFactory.createService(LoginApi.class).codeLogin(Gsons.toBody(body("phone", phone, "verification", server.smsCode(phone)))).blockingFirst().getData();
        UserManager.getInstance().setProfileResp(result.getProfile());
        AuthTokenManager.getInstance().saveUserToken(result.getToken());
        View tab = readerTab();
        idleUntil(() -> empty(tab).equals("还没有购买的书哦"));
        assertFalse(shown(tab, R.id.fragment_reader_least_title));

        // back from reading a free book: this phone's local row first, then the server's list
        DataMap.put("tempPhoNum", phone);
        // Inserts a local download row for this phone with a timestamp of 200,000,000 ms (about
        // 2.3 days after the epoch). The timestamp is shown as 1970-01-03.
        new DownListDao(main).insert(new DownInfo("", phone, null, "苗岭童谣", "", "b3", 0, "/b3.txt", "01", 30, 200_000_000L));
        read("b3", "30");
        EventBus.getDefault().post(new ReadProgressEvent());
        // This assertion runs right after the post with no idling, so it sees the local row. The
        // wait that follows expects the server's row, showing date and time.
        assertEquals("苗岭童谣|上次阅读：1970-01-03|30.0%|\n", rows(tab, R.id.fragment_reader_least_read));
        idleUntil(() -> rows(tab, R.id.fragment_reader_least_read).matches("苗岭童谣\\|上次阅读：\\S+ \\d\\d:\\d\\d\\|30.0%\\|\n"));
        assertTrue(shown(tab, R.id.fragment_reader_least_title));
        assertEquals("", empty(tab));
    }

    @Test
    public void recycledRowsShowTheirOwnBookAndOpenIt() {
        Activity a = Robolectric.setupActivity(Activity.class);
        View collected = bound(new CollectBookAdapter(a, items(CollectBookChildBean[].class,
                "[{id:'b1',name:'黔山夜话',bookType:'01',labelList:[{typeName:'小说'}]},{id:'b2',name:'乌江纪行',bookType:'00'}]")), 0, 1).itemView;
        // The second item has no labels, so the tag container must lose the first item's tag.
        assertEquals(0, ((ViewGroup) collected.findViewById(R.id.collect_book_type_tag)).getChildCount());

        HaveReadAdapter bought = new HaveReadAdapter(a, items(UserBuyChildBean[].class,
                "[{bookId:'b1',name:'黔山夜话',readFlag:'02'},{bookId:'b2',name:'乌江纪行'}]"));
        String[] opened = new String[1];
        // The listener records the bookId it receives, which must be the rebound item's.
        bought.setListener((v, id) -> opened[0] = id);
        View row = bound(bought, 0, 1).itemView;
        // The rebound item has no readFlag, so the status text must be cleared.
        assertEquals("", ((TextView) row.findViewById(R.id.have_read_item_status)).getText().toString());
        assertEquals("乌江纪行", ((TextView) row.findViewById(R.id.have_read_item_name)).getText().toString());
        row.performClick();
        assertEquals("b2", opened[0]);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        loginWithTwelveBooksBoughtAndCollected();
        int all = R.id.fragment_reader_all_read, collected = R.id.fragment_reader_collect_read;
        View tab = readerTab();
        idleUntil(() -> count(tab, all) == 10 && count(tab, collected) == 10);
        // Both lists hit a dead server on their second page. After the restart each must ask for
        // that page again and reach its full count.
        int port = server.port();
        server.stop();
        loadMore(tab, R.id.fragment_reader_all_refresh);
        tap(tab.findViewById(R.id.fragment_reader_collect_book));
        loadMore(tab, R.id.fragment_reader_collect_refresh);
        server = StubServer.start(port);
        // The restarted server has none of the earlier purchases and collections, so the same
        // setup runs again before the retries.
        loginWithTwelveBooksBoughtAndCollected();
        loadMore(tab, R.id.fragment_reader_collect_refresh, collected, 12);
        tap(tab.findViewById(R.id.fragment_reader_buy_book));
        loadMore(tab, R.id.fragment_reader_all_refresh, all, 13);
    }

    @Test
    public void theTabFollowsAReadAfterItsViewIsRebuilt() {
        login();
        readerTab();
        FragmentManager fm = main.getSupportFragmentManager();
        ReaderFragment reader = (ReaderFragment) fm.findFragmentByTag("mReaderFragment");
        // Detaching and reattaching destroys and recreates the fragment's view. The test then
        // checks that the new view still reacts to a ReadProgressEvent.
        fm.beginTransaction().detach(reader).commitNow();
        fm.beginTransaction().attach(reader).commitNow();
        View tab = reader.requireView();
        idleUntil(() -> count(tab, R.id.fragment_reader_all_read) == 1);
        read("b6", "45");
        EventBus.getDefault().post(new ReadProgressEvent());
        idleUntil(() -> rows(tab, R.id.fragment_reader_least_read).startsWith("星河笔记|"));
    }
}
