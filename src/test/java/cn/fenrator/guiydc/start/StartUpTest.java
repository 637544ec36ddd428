/*
 * Tests the start path through SplashActivity: the policy dialog on first start, and refusing
 * twice ending the process. It also covers the guide's pages leading to MainActivity, and later
 * starts going to MainActivity until it has cached launch ad data and to LaunchAdvActivity after
 * that. The launch ad's countdown, skip, tap and Back are checked too. Started screens are read
 * from the shadow's queue of started intents rather than run, except where a test builds one from
 * its intent. shownAd holds the current ad controller so showAd can destroy it before building the
 * next, and the helpers advance time on the main looper.
 */
package cn.fenrator.guiydc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.LaunchAdvActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.NewUserGuideActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.SplashActivity;
import cn.fenrator.guiydc.utils.manager.ConfigDataManager;

/**
 * The start: policy dialogs, the new-user guide and the launch ad on the way to the main screen.
 */
public class StartUpTest extends AppTestSupport {

    /**
     * Set by showAd; the last test also destroys it directly after Back, to check that no start
     * follows.
     */
    private ActivityController<LaunchAdvActivity> shownAd;

    @Test
    public void firstStartAgreeingOpensTheGuideWhoseLastPageEntersMain() {
        SplashActivity splash = startSplash();
        // Agreeing in the first dialog is what makes the splash start the guide.
        policyDialog().findViewById(R.id.protocol_policy_positive).performClick();

        Intent toGuide = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewUserGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        ActivityController<NewUserGuideActivity> guideScreen = Robolectric.buildActivity(NewUserGuideActivity.class, toGuide).setup();
        NewUserGuideActivity guide = guideScreen.get();
        // The guide shows in a window of its own, over the activity's, until the guide ends.
        ShadowWindowManagerImpl windows = Shadow.extract(guide.getWindowManager());
        View guideView = windows.getViews().stream()
                .filter(v -> v.findViewById(R.id.activity_guide_entry) != null).findFirst().get();
        View entry = guideView.findViewById(R.id.activity_guide_entry);
        // Three swipes take the guide from page one to page four. The entry stays gone before each
        // swipe and becomes visible only after the third.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, entry.getVisibility());
            swipeLeft(guideView.findViewById(R.id.activity_guide_view));
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        next(guide, MainActivity.class);
        // Destroying the guide activity must also remove its extra window.
        guideScreen.pause().stop().destroy();
        assertFalse(windows.getViews().contains(guideView));
    }

    @Test
    public void refusingTwiceEndsTheApp() {
        SplashActivity splash = startSplash();
        policyDialog().findViewById(R.id.protocol_policy_negtive).performClick();
        Dialog second = policyDialog();
        TextView refuse = second.findViewById(R.id.protocol_policy_negtive);
        assertEquals("不同意并退出", refuse.getText().toString());

        // The previous security manager is kept so that finally can restore it for later tests.
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so installing this manager blocks
        // nothing else. Only checkExit refuses, which turns System.exit into a SecurityException
        // carrying the status, and the test can catch it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            refuse.performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            // The exit status must be 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Refusing must not start any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartsGoToMainThenToTheLaunchAdOnceMainCachedIt() {
        // The first start is spent on agreeing; the second start then goes straight to
        // MainActivity.
        startSplash();
        policyDialog().findViewById(R.id.protocol_policy_positive).performClick();

        next(startSplash(), MainActivity.class);
        // The wait lasts until the ad cache is non-empty, and only then does a third start lead to
        // the ad screen.
        idleUntil(() -> !ConfigDataManager.getInstance().getLaunchAdvData().isEmpty());
        next(startSplash(), LaunchAdvActivity.class);
    }

    @Test
    public void launchAdCountsDownCanBeSkippedAndItsTapOpensTheLink() {
        cacheTheAdAsMainDoes();
        LaunchAdvActivity ad = showAd();
        TextView skip = ad.findViewById(R.id.launch_adv_skip);
        // The countdown starts at 3 and drops by one each second: one second later it reads 2.
        // Three seconds in all open MainActivity and finish the ad.
        assertEquals(" 3 跳过 ", skip.getText().toString());
        idleFor(1000);
        assertEquals(" 2 跳过 ", skip.getText().toString());
        idleFor(2000);
        assertStarted(ad, MainActivity.class);
        assertTrue(ad.isFinishing());

        ad = showAd();
        ad.findViewById(R.id.launch_adv_skip).performClick();
        assertStarted(ad, MainActivity.class);

        ad = showAd();
        ad.findViewById(R.id.launch_adv_img).performClick();
        // The tap is counted by the stub server for ad1, and waiting on that count puts the
        // remaining checks after the request.
        idleUntil(() -> server.adClicks("ad1") == 1);
        assertTrue(ad.isFinishing());
        // Main stays below the ad's link, so Back from there returns to the app.
        assertEquals("b1", assertStarted(ad, PreReadActivity.class).getStringExtra("bookId"));
        assertStarted(ad, MainActivity.class);
        // After the tap, the countdown must not fire as well: three more seconds start nothing.
        idleFor(3000);
        assertNull(shadowOf(ad).getNextStartedActivity());

        ad = showAd();
        // Back followed by destroy must leave no pending start either.
        ad.onBackPressed();
        shownAd.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    private void cacheTheAdAsMainDoes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !ConfigDataManager.getInstance().getLaunchAdvData().isEmpty());
        // Clearing the intents queued while main started keeps them out of later assertions.
        shadowOf(main).clearNextStartedActivities();
    }

    private LaunchAdvActivity showAd() {
        if (shownAd != null) {
            // The system ends a finished screen.
            shownAd.pause().stop().destroy();
        }
        shownAd = Robolectric.buildActivity(LaunchAdvActivity.class).setup();
        LaunchAdvActivity ad = shownAd.get();
        // The tests begin only once the skip label is visible, that is, from an ad that is
        // showing.
        idleUntil(() -> ad.findViewById(R.id.launch_adv_skip).getVisibility() == View.VISIBLE);
        return ad;
    }

    /**
     * The screen that {@code from} opened last, without building it.
     */
    private static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 500 ms of looper time lets delayed work posted by the splash run before tests look at
        // dialogs or started screens.
        idleFor(500);
        return splash;
    }

    private static Dialog policyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checking the message makes sure the latest dialog is the policy one and not some other
        // dialog.
        assertTrue(((TextView) dialog.findViewById(R.id.protocol_policy_message)).getText().toString().contains("《用户协议》"));
        return dialog;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A finger drawn from the right edge to the left one.
     */
    private static void swipeLeft(View view) {
        // The swipe runs at mid-height from 90% to 10% of the width in eight moves 20 ms apart,
        // with the up at 180 ms. For a 1000 px view, x goes 900, 800, and so on down to 100.
        float w = view.getWidth();
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // A second of looper time lets the pager settle on the new page.
        idleFor(1000);
    }
}
