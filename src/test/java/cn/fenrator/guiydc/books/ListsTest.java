/*
 * Tests the catalogue screens, each opened through its app route: library, leaderboards, new
 * books, free books and the collection lists. route() resolves the URL from a blank activity,
 * checks the started intent, and replays that intent to build the target screen. Each test then
 * checks the first page, paging to the end, offline behaviour and the page a row opens. The
 * offline spells stop and restart the stub server on the same port.
 */
package cn.fenrator.guiydc.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.FreeBookActivity;
import cn.fenrator.guiydc.activity.LeaderboardActivity;
import cn.fenrator.guiydc.activity.LibraryBookActivity;
import cn.fenrator.guiydc.activity.NewBookActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.WenCongMasterpActivity;
import cn.fenrator.guiydc.adapter.LibraryBookAdapter;
import cn.fenrator.guiydc.model.res.LibraryBookBean;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import stubserver.StubServer;

/** Jobs 27–31: the catalogue lists, opened by their routes. */
public class ListsTest extends BookScreens {

    /**
     * Starts the route from a throwaway activity the way the app does and asserts that the intent
     * names the expected screen. It then builds and sets up that screen with the same intent, so
     * its extras such as bookType or typeCode reach it. The test fails here if the route maps
     * elsewhere.
     */
    private static <T extends Activity> ActivityController<T> route(String url, Class<T> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlUtils.startActivity(from, url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Does it while the server is down; the server comes back fresh, with the tests' books. */
    private void offline(Runnable it) {
        // Keeping the port lets screens that are already open reach the restarted server. The
        // re-added sets are the ones libraryTabsPageAndOpen seeds, and the other tests get them
        // too.
        int port = server.port();
        server.stop();
        it.run();
        server = StubServer.start(port);
        server.addBooks("101", 10);
        server.addBooks("104", 0);
    }

    @Test
    public void libraryTabsPageAndOpen() {
        server.addBooks("101", 10);
        server.addBooks("104", 0);
        LibraryBookActivity a = route("gydc://bookLibrary", LibraryBookActivity.class).get();
        RecyclerView list = a.findViewById(R.id.library_book_list);
        waitFor(() -> shown(a).contains("文学小说|历史人文|少儿读物") && rows(list) == 10);
        assertShows("黔山夜话|山里人家的十个夜晚|作者：石泉|", list);
        SmartRefreshLayout more = a.findViewById(R.id.library_all_refresh);
        // A load-more while offline must leave the 10 rows and still allow the same page to be
        // asked for again. The next pull-up does that and reaches 13 rows, and a third finds no
        // more.
        offline(() -> pullUp(more));
        assertEquals(10, rows(list));
        pullUp(more);
        assertEquals(13, rows(list));
        pullUp(more);
        assertEquals(13, rows(list));

        // Switching tabs reloads the list for that tab: tab 1 gives two books and tab 3 gives
        // none.
        tapRow(a.findViewById(R.id.library_all_tab), 1);
        waitFor(() -> rows(list) == 2);
        assertShows("乌江纪行|一条江与两岸的人|作者：林远|茶马古道", list);
        tapRow(list, 0);
        assertEquals(PreReadActivity.class.getName(), started(a).getComponent().getClassName());
        tapRow(a.findViewById(R.id.library_all_tab), 3);
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void leaderboardsRankByReadersOrBuyersAndReloadOnReturn() {
        server.addBooks("101", 10);
        ActivityController<LeaderboardActivity> c = route("gydc://leaderboard?bookType=00", LeaderboardActivity.class);
        LeaderboardActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.leader_broad_book_list);
        waitFor(() -> rows(list) == 10);
        assertTrue(shown(a).contains("电子书年度阅读榜单"));
        assertShows("苗岭童谣|唱给孩子的山歌|540|人阅读|黔山夜话", list);
        // Only the first three rows show the medal icon, and row 3 checks that it stays hidden
        // there.
        for (int i = 0; i < 4; i++) {
            View medal = row(list, i).findViewById(R.id.leader_broad_book_leader_icon);
            assertEquals(i < 3, medal.getVisibility() == View.VISIBLE);
        }
        SmartRefreshLayout more = a.findViewById(R.id.leader_broad_book_refresh);
        offline(() -> pullUp(more));
        assertEquals(10, rows(list));
        pullUp(more);
        assertEquals(16, rows(list));
        // Running through pause, stop, restart and resume replays a return to the screen. That
        // reloads from the first page, so the 16 rows drop back to 10.
        c.pause().stop().restart().start().resume();
        waitFor(() -> rows(list) == 10);

        // With bookType 01 the rows show paper titles, and the count reads as buyers instead of
        // readers.
        LeaderboardActivity paper = route("gydc://rankBook?bookType=01", LeaderboardActivity.class).get();
        RecyclerView papers = paper.findViewById(R.id.leader_broad_book_list);
        waitFor(() -> shown(papers).startsWith("黔山夜话（纸质版）|石泉著，山里人家的十个夜晚|128|人购买|"));
        assertTrue(shown(paper).contains("纸质书年度阅读榜单"));
        SmartRefreshLayout paperMore = paper.findViewById(R.id.leader_broad_book_refresh);
        offline(() -> pullUp(paperMore));
        pullUp(paperMore);
        assertEquals(13, rows(papers));
    }

    @Test
    public void newBooksPageOnlyOnline() {
        server.addBooks("101", 10);
        NewBookActivity a = route("gydc://newBook?typeCode=02", NewBookActivity.class).get();
        RecyclerView list = a.findViewById(R.id.new_book_list);
        waitFor(() -> rows(list) == 10);
        assertShows("黔山夜话|山里人家的十个夜晚|320人阅读|", list);

        // With no active network the pull-up adds nothing. Restoring the saved NetworkInfo lets
        // the next pull-up add 6 rows (16), and a third leaves 16 because the list is complete.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(a.findViewById(R.id.new_book_refresh));
        assertEquals(10, rows(list));
        shadowOf(cm).setActiveNetworkInfo(network);
        pullUp(a.findViewById(R.id.new_book_refresh));
        assertEquals(16, rows(list));
        pullUp(a.findViewById(R.id.new_book_refresh));
        assertEquals(16, rows(list));

        // typeCode 13 gives the paper list of new books, whose rows show buyers.
        NewBookActivity paper = route("gydc://newBook?typeCode=13", NewBookActivity.class).get();
        RecyclerView papers = paper.findViewById(R.id.new_book_list);
        waitFor(() -> shown(papers).startsWith("黔山夜话（纸质版）|石泉著，山里人家的十个夜晚|128人购买|"));
    }

    @Test
    public void freeBooksPage() {
        server.addBooks("103", 10);
        FreeBookActivity a = route("gydc://allBookList?typeCode=01", FreeBookActivity.class).get();
        RecyclerView list = a.findViewById(R.id.free_book_list);
        waitFor(() -> rows(list) == 10);
        assertShows("苗岭童谣|唱给孩子的山歌|540人已阅读|山城旧事|老城的街巷与人物|88人已阅读|", list);
        pullUp(a.findViewById(R.id.free_book_refresh));
        assertEquals(12, rows(list));
        tapRow(list, 0);
        assertEquals(PreReadActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void wenCongListsAndAnEmptyOne() {
        WenCongMasterpActivity a = route("gydc://allBookList?typeCode=12", WenCongMasterpActivity.class).get();
        RecyclerView list = a.findViewById(R.id.free_book_list);
        waitFor(() -> rows(list) == 1);
        assertTrue(shown(a).contains("文丛精品书|"));
        assertShows("山城旧事|老城的街巷与人物|", list);
        // This list holds a single book, so a load-more keeps it at 1 row.
        pullUp(a.findViewById(R.id.free_book_refresh));
        assertEquals(1, rows(list));

        // The route also opens the screen with no typeCode and lists books.
        WenCongMasterpActivity b = route("gydc://wencongBook", WenCongMasterpActivity.class).get();
        RecyclerView list05 = b.findViewById(R.id.free_book_list);
        waitFor(() -> shown(list05).startsWith("乌江纪行|"));

        // An unknown typeCode gets no server books. The four rows shown after the pull-up carry no
        // reader count.
        WenCongMasterpActivity empty = route("gydc://wencongBook?typeCode=99", WenCongMasterpActivity.class).get();
        RecyclerView none = empty.findViewById(R.id.free_book_list);
        pullUp(empty.findViewById(R.id.free_book_refresh));
        assertEquals(4, rows(none));
        assertFalse(shown(none).contains("人已阅读"));
    }

    @Test
    public void aRecycledLibraryRowShowsNoEarlierSubtitleOrAuthor() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // Binds a full item, then rebinds the same holder with an item lacking subtitle and
        // author. Both fields must come back empty rather than keep the first book's text.
        View row = bound(new LibraryBookAdapter(a, items(LibraryBookBean[].class, "[{name:'黔山夜话',subTitle:'山里人家',author:'石泉'},{name:'乌江纪行'}]")), 0, 1).itemView;
        assertEquals("", ((TextView) row.findViewById(R.id.library_book_desc)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.library_book_author)).getText().toString());
    }
}
