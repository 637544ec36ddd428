/*
 * Shared JUnit base run under Robolectric. @Before wipes the app's static state and starts a stub
 * server, @After stops it, and the helpers drive screens the way a person would. Requests run on
 * worker threads, so tests wait with idleUntil, which keeps idling the main looper until a
 * condition holds. tap, loadMore and next cover taps, paging and screen changes; items, bound and
 * lastToast build test data and read results.
 */
package cn.fenrator.guiydc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.RoboCookieManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvovel.util.ReadStant;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.model.res.LoginResBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.manager.ActivityStackManager;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.manager.UserManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import stubserver.StubServer;

/**
 * Base of the screen tests: a fresh stub server where the base_url setting points, and the app's
 * process-wide state (EventBus, activity stack, login, page flags, double-tap guard) reset before
 * each test, since Robolectric keeps an app's static state from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final String PHONE = "13800000000";
    /**
     * Started fresh before each test and stopped after it.
     */
    protected StubServer server;

    @Before
    public void resetAppAndStartServer() throws Exception {
        // Nulling EventBus's cached default makes the next getDefault() build a new bus, so
        // subscribers registered by earlier tests' activities receive no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Activities from earlier tests would otherwise stay on the app's stack.
        ActivityStackManager.getInstance().getActivityStack().clear();
        AuthTokenManager.getInstance().logout();
        // These statics keep their values across tests in the same process, so each one gets a
        // fixed start value here.
        Constants.IS_FROM_ADV = 0;
        Constants.currentPage = "";
        ReadStant.READTYPE = 1;
        ReadStant.READAGE = null;
        PayTask.setPaidForTests(false);
        // A device's WebView ignores a null cookie value (CommonWebViewActivity.syncCookies sets
        // one); Robolectric's cookie store would throw on it.
        Field cookies = ShadowCookieManager.class.getDeclaredField("cookieManager");
        cookies.setAccessible(true);
        cookies.set(null, new RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                if (value != null) {
                    super.setCookie(url, value);
                }
            }
        });
        // Cleared here too, because taps in the previous test may have set it.
        resetTapGuard();
        // The server listens on the port of the app's configured base URL, so the app's requests
        // reach it unchanged.
        server = StubServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        resetTapGuard();
    }

    /** Forgets the double-tap guard's last tap (it outlives a test, and the clock restarts). */
    private static void resetTapGuard() throws ReflectiveOperationException {
        for (String name : new String[]{"lastFastTime", "lastFiveTime"}) {
            Field last = FastDoubleClickUtils.class.getDeclaredField(name);
            last.setAccessible(true);
            // Half of Long.MIN_VALUE: now minus this value is a huge positive long, while
            // Long.MIN_VALUE itself would make that subtraction overflow to a negative value.
            last.set(null, Long.MIN_VALUE / 2);
        }
    }

    /**
     * Logs the seed account in the way BaseLoginActivity stores a login.
     */
    protected void login() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", PHONE);
        map.put("password", "abc123");
        // blockingFirst waits on the test thread for the login reply, so the server must already
        // be running, which @Before ensures.
        LoginResBean result = ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(map)).blockingFirst().getData();
        AuthTokenManager.getInstance().setSymmetricalKey(result.getUserLog());
        UserManager.getInstance().setProfileResp(result.getProfile());
        AuthTokenManager.getInstance().saveUserToken(result.getToken());
    }

    /**
     * Runs the main looper until the condition holds (requests answer on worker threads).
     */
    protected static void idleUntil(BooleanSupplier condition) {
        // Ten-second wall-clock deadline, checked once per pass.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Idling the main looper runs callbacks that worker threads have posted; the short
            // sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A person's tap, a while after the last one: the app ignores taps within 2 s, so the guard
     * forgets the last tap (moving the clock instead would leak into later tests' animations).
     */
    protected static void tap(View view) {
        try {
            // The guard is cleared just before the click, so consecutive tap() calls are each
            // handled even though the clock does not move.
            resetTapGuard();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Scrolls to the end: the footer loads the next page and stops. */
    protected static void loadMore(SmartRefreshLayout refresh) {
        // Fails at once if autoLoadMore reports that loading did not start.
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> {
            // Each poll advances the looper by 100 ms of simulated time, so the footer's delays
            // and animations can end and the state can return to None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }

    /**
     * Starts the activity that {@code from} asked for, which must be of the given class.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, using the intent it was
        // started with.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Beans from JSON in Gson's lenient form, e.g. {@code [{title:'A'},{}]}. */
    protected static <T> List<T> items(Class<T[]> type, String json) {
        // Arrays.asList gives a fixed-size list over the parsed array; {} becomes a bean with no
        // fields set from JSON.
        return Arrays.asList(new Gson().fromJson(json, type));
    }

    /** One row of the adapter bound to each of these positions in turn, as a list recycles it. */
    protected static <H extends RecyclerView.ViewHolder> H bound(RecyclerView.Adapter<H> adapter, int... positions) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The view type comes from the first position only, and an empty positions array throws
        // here.
        H holder = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            // Rebinding one holder shows whether binding a later row clears what an earlier row
            // set.
            adapter.bindViewHolder(holder, position);
        }
        return holder;
    }

    /**
     * The text of the latest toast, a plain one or MessageBlackToastView's.
     */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Only the custom toast has message_black_toast_text; a plain toast, or no toast at all,
        // yields null, and the shadow's text is used instead.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message_black_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
