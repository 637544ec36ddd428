/*
 * Robolectric tests of the 书城 tab, using the BookScreens helpers and the stub server. openBookCity
 * builds MainActivity, taps the tab button, finds the fragment by its tag and waits until both a
 * sales line and a category show, so later steps start from a loaded page. Tests seed the server's
 * lists with addBooks, then check the ranking medals, the paged list with pull-up and pull-down,
 * the guess block, the links it opens and a recycled ranking row.
 */
package cn.fenrator.guiydc.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.NewBookActivity;
import cn.fenrator.guiydc.activity.ShopCarActivity;
import cn.fenrator.guiydc.adapter.BookCityLeaderBookAdapter;
import cn.fenrator.guiydc.model.res.CommonActiveBean;
import stubserver.StubServer;

/** Jobs 16–22: the 书城 tab. */
public class BookCityTest extends BookScreens {

    /**
     * Set by openBookCity, and read by started to see what a tap launched.
     */
    private MainActivity main;

    private View openBookCity() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapFirst(main.findViewById(R.id.activity_tv_book_city));
        View city = main.getSupportFragmentManager().findFragmentByTag("mBookCityFragment").requireView();
        waitFor(() -> shown(city).contains("已销 128 本") && shown(city).contains("文学小说"));
        return city;
    }

    @Test
    public void rankingTabsPagedListAndPullDown() {
        server.addBooks("101", 10);
        server.addBooks("104", 0);
        View city = openBookCity();
        assertTrue(shown(city).contains("黔山夜话（纸质版）|石泉著，山里人家的十个夜晚|已销 128 本|乌江纪行（纸质版）"));
        RecyclerView ranking = city.findViewById(R.id.fragment_city_book_leader);
        for (int i = 0; i < 4; i++) {
            View medal = row(ranking, i).findViewById(R.id.leader_broad_book_leader_icon);
            // Only the first three ranking rows show the medal icon; the fourth has it GONE.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, medal.getVisibility());
        }

        RecyclerView list = city.findViewById(R.id.fragment_city_book_list);
        waitFor(() -> rows(list) == 10); // its own request, which may answer after the others
        // One pull-up adds one row, giving 11, and a second pull-up leaves 11, so no page is
        // appended twice.
        pullUp(city.findViewById(R.id.fragment_home_header_refresh));
        assertEquals(11, rows(list));
        pullUp(city.findViewById(R.id.fragment_home_header_refresh));
        assertEquals(11, rows(list));

        RecyclerView tabs = city.findViewById(R.id.fragment_city_book_tab);
        // Another tab replaces the list with that category's single book, and tab 3 shows the
        // empty text.
        tapRow(tabs, 1);
        waitFor(() -> rows(list) == 1);
        assertTrue(shown(list).contains("乌江纪行（纸质版）"));
        tapRow(tabs, 3);
        waitFor(() -> shown(city).contains("暂无书籍"));

        // Pull-down restores ten rows beginning with the first book and removes the empty text.
        pullDown(city.findViewById(R.id.fragment_home_header_refresh));
        waitFor(() -> rows(list) == 10);
        assertShows("黔山夜话（纸质版）", list);
        assertFalse(shown(city).contains("暂无书籍"));
    }

    @Test
    public void guessAgainMoreNewBooksItemsAndCart() {
        View city = openBookCity();
        RecyclerView guess = city.findViewById(R.id.fragment_city_book_guess);
        String before = shown(guess);
        // The guess block may pick the same books again, so the test taps up to three times,
        // waiting at most a second after each, and fails only if the texts never change.
        for (int i = 0; i < 3 && shown(guess).equals(before); i++) {
            tapFirst(city.findViewById(R.id.fragment_city_book_change));
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> !shown(guess).equals(before) || System.currentTimeMillis() > until);
        }
        assertNotEquals(before, shown(guess));
        assertEquals(3, rows(guess));

        tapFirst(city.findViewById(R.id.fragment_city_book_new_more));
        Intent more = started(main);
        assertEquals(NewBookActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("13", more.getStringExtra("typeCode"));

        // Logged out, both a ranking row and the cart open the login screen; after login, the cart
        // opens ShopCarActivity.
        tapRow(city.findViewById(R.id.fragment_city_book_leader), 0);
        assertEquals(LoginNewActivity.class.getName(), started(main).getComponent().getClassName());
        tapFirst(city.findViewById(R.id.fragment_book_city_shop_car));
        assertEquals(LoginNewActivity.class.getName(), started(main).getComponent().getClassName());
        login();
        tapFirst(city.findViewById(R.id.fragment_book_city_shop_car));
        assertEquals(ShopCarActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aRecycledRankingRowShowsNoEarlierTitleOrSubtitle() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // The holder is bound at positions 0 and 1; the second item has no title or subtitle, so
        // both texts must be empty rather than the first book's.
        View row = bound(new BookCityLeaderBookAdapter(a, items(CommonActiveBean[].class, "[{title:'黔山夜话',subTitle:'石泉著',sold:128},{sold:3}]")), 0, 1).itemView;
        assertEquals("", ((TextView) row.findViewById(R.id.leader_broad_book_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.leader_broad_book_desc)).getText().toString());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        server.addBooks("101", 10);
        View city = openBookCity();
        RecyclerView list = city.findViewById(R.id.fragment_city_book_list);
        waitFor(() -> rows(list) == 10);
        // The port is kept so the restarted server answers where the app sends requests; the
        // pull-up during the outage fails, the new server is seeded again, and the next pull-up
        // must fetch that same page to reach 11.
        int port = server.port();
        server.stop();
        pullUp(city.findViewById(R.id.fragment_home_header_refresh));
        server = StubServer.start(port);
        server.addBooks("101", 10);
        pullUp(city.findViewById(R.id.fragment_home_header_refresh));
        assertEquals(11, rows(list));
    }
}
