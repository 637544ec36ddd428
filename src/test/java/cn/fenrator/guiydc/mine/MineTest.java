/*
 * Tests for the Mine tab of MainActivity: the server-driven menu rows, the header, the logged-out
 * entries that lead to login, reloading by pull, the cached page while offline, and following a
 * login after the fragment's view is rebuilt. openMine here does not log in, so each test logs in
 * itself when it needs to. rows forces a layout on the menu list and maps each row's title to its
 * view. Each test waits with idleUntil for the screen to reach a state instead of counting idle
 * passes.
 */
package cn.fenrator.guiydc.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.AboutUsActivity;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.UserInfoActivity;
import cn.fenrator.guiydc.activity.UserSettingActivity;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import stubserver.StubServer;

/**
 * Unlike MineTestSupport, this class uses its own helpers and chooses per test whether to log in.
 */
public class MineTest extends AppTestSupport {

    /**
     * Setup runs the activity to resumed; the tap switches to the Mine tab and the idle lets its
     * fragment transaction and first requests start.
     */
    private MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_tv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Title -> row view of the menu list as laid out now. */
    private static Map<String, View> rows(MainActivity main) {
        // Only children the RecyclerView has laid out appear, so it is given an exact 1080 by 4000
        // size to bind all menu rows.
        RecyclerView list = main.findViewById(R.id.mine_info_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A linked map keeps rows in screen order; if two rows share a title, the later one
        // overwrites the earlier.
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mine_item_text);
            // Children without a title view, such as spacers or headers, are skipped.
            if (title != null) {
                rows.put(title.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String name(MainActivity main) {
        return ((TextView) main.findViewById(R.id.mine_top_username)).getText().toString();
    }

    @Test
    public void showsTheServersMenuWithTheBadgeAndOpensItsPages() {
        login();
        MainActivity main = openMine();
        View header = main.findViewById(R.id.mine_top_parent);
        // Waits for three things the server supplies: the nickname, the menu rows and the header
        // background image.
        idleUntil(() -> "书友小明".equals(name(main)) && rows(main).containsKey("关于我们")
                && ((BitmapDrawable) header.getBackground()).getBitmap().getWidth() == 320); // the server's mine-bg.png
        Map<String, View> rows = rows(main);
        // The server's menu has no coupon row, so it must not appear.
        assertFalse(rows.containsKey("我的优惠券"));
        TextView badge = rows.get("消息通知").findViewById(R.id.mine_item_tag);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Loading Mine stores the server's havePassword flag in DataMap.
        assertEquals("1", DataMap.get("havePassword").getValue());
        rows.get("关于我们").performClick();
        next(main, AboutUsActivity.class);
        // Tapping the avatar and the settings icon, when logged in, opens the profile and the
        // settings screens.
        main.findViewById(R.id.mine_top_face).performClick();
        next(main, UserInfoActivity.class);
        main.findViewById(R.id.mine_top_setting).performClick();
        next(main, UserSettingActivity.class);
    }

    @Test
    public void loggedOutEveryPersonalEntryAsksForLoginAndLoginRefreshesThePage() {
        MainActivity main = openMine();
        idleUntil(() -> rows(main).containsKey("关于我们"));
        // Logged out, the name field shows the login prompt instead of a nickname.
        assertEquals("请登录", name(main));
        main.findViewById(R.id.mine_top_face).performClick();
        next(main, LoginNewActivity.class);
        main.findViewById(R.id.mine_top_lable).performClick();
        next(main, LoginNewActivity.class);
        rows(main).get("我的订单").performClick();
        // The target route is passed URL-encoded, so the encoded "://" is turned back before
        // comparing; login will forward to the orders list afterward.
        assertEquals("gydc://myOrderList", next(main, LoginNewActivity.class).getIntent().getStringExtra("targetUrl").replace("%3A%2F%2F", "://"));
        login();
        // No new activity is built: the page that is already open picks up the login and shows the
        // nickname.
        idleUntil(() -> "书友小明".equals(name(main)));
    }

    @Test
    public void reloadsOnPullAndShowsTheCachedPageOffline() {
        login();
        MainActivity main = openMine();
        idleUntil(() -> "书友小明".equals(name(main)));
        Map<String, String> map = new HashMap<>();
        map.put("username", "小明同学");
        map.put("typeKey", "1");
        // Changes the nickname on the server directly, so only a reload can show it.
        ApiServiceFactory.createService(UserApi.class).submitMyInfo(Gsons.toBody(map)).blockingFirst();
        ((SmartRefreshLayout) main.findViewById(R.id.fragment_me_header_refresh)).autoRefresh();
        idleUntil(() -> "小明同学".equals(name(main)));

        // The port is saved so the server can be restarted at the same address the app's API
        // client already uses.
        int port = server.port();
        server.stop();
        // A new activity with the server down must fall back to the cached page. That page is the
        // first load, still showing 书友小明, since the refresh after the rename did not replace the
        // cached copy.
        MainActivity offline = openMine();
        idleUntil(() -> rows(offline).containsKey("关于我们") && "书友小明".equals(name(offline)));
        assertFalse(rows(offline).containsKey("我的优惠券"));
        // Restarted so later teardown and tests find a running server.
        server = StubServer.start(port);
    }

    @Test
    public void thePageFollowsALoginAfterItsViewIsRebuilt() {
        MainActivity main = openMine();
        FragmentManager fm = main.getSupportFragmentManager();
        // The tag is the one MainActivity gives the Mine fragment; detach and attach destroy and
        // recreate its view but keep the fragment.
        Fragment mine = fm.findFragmentByTag("mMeFragment");
        fm.beginTransaction().detach(mine).commitNow();
        fm.beginTransaction().attach(mine).commitNow();
        idleUntil(() -> "请登录".equals(name(main)));
        login();
        // The rebuilt view must still receive the login update, not only the view created first.
        idleUntil(() -> "书友小明".equals(name(main)));
    }
}
