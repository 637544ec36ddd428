/*
 * Tests the home tab of the main screen against the stub server: its on-disk page cache, pull-down
 * refresh both online and offline, the pages its banner, icons, grids and search box open, and
 * that the home-list adapters clear a recycled row. The cache test stops the server and restarts
 * it on the same port, so the app keeps working across the restart.
 */
package cn.fenrator.guiydc.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.BaseSearchActivity;
import cn.fenrator.guiydc.activity.EBookActivity;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.adapter.BookInfoTwoAdapter;
import cn.fenrator.guiydc.adapter.InfoFiveAdapter;
import cn.fenrator.guiydc.adapter.InfoHorTagAdapter;
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.model.res.CommonListBean;
import cn.fenrator.guiydc.model.res.CommonSpeBean;
import cn.fenrator.guiydc.utils.common.DensityUtils;
import stubserver.StubServer;

/** Jobs 7–10: the home tab. */
public class HomeTest extends BookScreens {

    @Test
    public void cachedPageFirstThenLivePageOnPullDown() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(a).contains("电子书|免费|文库|排行|文创"));
        // The first successful load leaves the page JSON in this file. Renaming one title inside
        // it lets the test tell a cached render from a live one.
        File cache = new File(a.getCacheDir(), "gydcCache/main/homePageInfo.json");
        String live = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        Files.write(cache.toPath(), live.replace("\"电子书\"", "\"昨日电子书\"").getBytes(StandardCharsets.UTF_8));
        a.finish();

        // With the server stopped, the next activity can only render from the edited cache, and
        // the wait below expects the renamed title.
        int port = server.port();
        server.stop();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(b).contains("昨日电子书|免费"));

        // The server is started again on the saved port so that requests from the open activity
        // reach it. After the pull-down, the live title replaces the cached one and the cache file
        // holds the live text again.
        server = StubServer.start(port);
        pullDown(b.findViewById(R.id.fragment_home_header_refresh));
        assertTrue(shown(b).contains("|电子书|免费"));
        assertFalse(shown(b).contains("昨日电子书"));
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("\"电子书\""));
    }

    @Test
    public void pullDownOfflineJustStops() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(a).contains("电子书|免费"));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see itself as offline. The pull-down must then
        // end while the page already shown stays in place.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullDown(a.findViewById(R.id.fragment_home_header_refresh));
        assertTrue(shown(a).contains("电子书|免费"));
    }

    @Test
    public void bannerIconsGridsAndSearchBoxOpenTheirPages() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(a).contains("苗绣笔记本"));

        tapFirst(a.findViewById(R.id.fragment_home_top_banner));
        assertEquals(PreReadActivity.class.getName(), started(a).getComponent().getClassName());
        tapRow(a.findViewById(R.id.fragment_home_top_list), 0);
        assertEquals(EBookActivity.class.getName(), started(a).getComponent().getClassName());
        // No login happens in this test, and the second like-list row leads to the login screen.
        tapRow(a.findViewById(R.id.fragment_home_like_list), 1);
        assertEquals(LoginNewActivity.class.getName(), started(a).getComponent().getClassName());
        tapFirst(a.findViewById(R.id.fragment_home_top_search));
        assertEquals(BaseSearchActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void recycledRowsOfTheHomeListsShowTheirOwnItem() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // Each adapter binds a filled item into a holder, then rebinds that holder with an empty
        // item. The five-icon cell must then show no text but keep its 44 dp width and its
        // background.
        TextView five = bound(new InfoFiveAdapter(a, items(CommonInfoItem[].class, "[{title:'电子书'},{}]")), 0, 1).itemView.findViewById(R.id.info_five_item_text);
        assertEquals("", five.getText().toString());
        assertEquals(DensityUtils.dp2px(44), five.getLayoutParams().width);
        assertNotNull(five.getBackground());
        TextView tag = bound(new InfoHorTagAdapter(a, items(CommonSpeBean[].class, "[{title:'苗绣笔记本'},{}]")), 0, 1).itemView.findViewById(R.id.info_five_item_text);
        assertEquals("", tag.getText().toString());
        assertNotNull(tag.getBackground());
        // The second item has no data, so the nested list must be left without an adapter rather
        // than keep the previous row's.
        RecyclerView child = bound(new BookInfoTwoAdapter(a, items(CommonListBean[].class, "[{title:'书单',data:[{title:'黔山夜话'}]},{title:'空书单'}]")), 0, 1).itemView.findViewById(R.id.info_book_list_child);
        assertNull(child.getAdapter());
    }
}
