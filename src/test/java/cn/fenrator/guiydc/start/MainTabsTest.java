/*
 * Robolectric tests of MainActivity. Clicking a tab must show that tab's known text and select
 * only that tab. A recreated activity must keep exactly one visible fragment. A booksCity link
 * must select the book city tab in a new activity and again through newIntent. Back must warn once
 * and then finish on a quick second press. shows() walks the view tree for a visible TextView with
 * exactly the given text, and pressBack sends a down/up key pair.
 */
package cn.fenrator.guiydc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.utils.common.UrlUtils;

/**
 * The main screen: its five tabs against the stub server, a link that names a tab, and leaving it
 * with Back.
 */
public class MainTabsTest extends AppTestSupport {

    @Test
    public void theFiveTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.activity_tv_home, R.id.activity_tv_book_city, R.id.activity_tv_community, R.id.activity_tv_reader, R.id.activity_tv_me};
        // shows[i] is the text expected under tabs[i], so both arrays must stay in the same order.
        String[] shows = {"本周书单", "黔山夜话（纸质版）", "读《黔山夜话》有感", "还没有购买的书哦", "请登录"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            String text = shows[i];
            // Tab content can arrive from the stub server later, so the check is repeated through
            // idleUntil rather than made after one idle.
            idleUntil(() -> shows(main.findViewById(R.id.activity_main_content), text));
            for (int tab : tabs) {
                // Exactly one tab is selected at a time: the one just clicked.
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }
        // Back on the first tab again shows it as it was.
        main.findViewById(R.id.activity_tv_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(main.findViewById(R.id.activity_main_content), "本周书单"));
        // shows() stops at any view that isn't VISIBLE, so this fails if the me tab's content
        // still shows beside the home tab's.
        assertFalse(shows(main.findViewById(R.id.activity_main_content), "请登录"));
    }

    @Test
    public void aRestoredMainShowsOneTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.activity_tv_book_city).performClick();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts fragments that have a view and are not hidden. After recreate, a restored
        // fragment and a newly added one must not both show.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null && !f.isHidden()).count());
    }

    @Test
    public void booksCityLinkShowsThatTabInANewOrTheRunningMain() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UrlUtils.startActivity(screen, "gydc://booksCity");
        Intent link = shadowOf(screen).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertTrue(main.get().findViewById(R.id.activity_tv_book_city).isSelected());
        main.get().findViewById(R.id.activity_tv_home).performClick();
        // The link reaches the running activity after home was chosen, so it must switch back to
        // book city without a new activity.
        main.newIntent(link);
        assertTrue(main.get().findViewById(R.id.activity_tv_book_city).isSelected());
    }

    @Test
    public void backOnceWarnsAndTwiceQuicklyLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 2500 ms of looper time lets the first press lapse, so the next press warns again instead
        // of leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Clearing the earlier toast makes the next assertion see a newly shown one.
        ShadowToast.reset();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes right after the warning, inside the window, so the activity finishes.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Both down and up are sent, as a real key press delivers both.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static boolean shows(View view, String text) {
        // An invisible or gone view ends the search for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
