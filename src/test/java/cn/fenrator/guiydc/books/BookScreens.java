/*
 * Every wait goes through waitFor and shares its 10-second limit of real time; row, pullUp and
 * pullDown build on it. shown flattens a view tree into one string, so checks match it with
 * contains or startsWith. Everything runs on the test thread against Robolectric's main looper.
 */
package cn.fenrator.guiydc.books;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.fenrator.guiydc.AppTestSupport;

/**
 * What the book screens' tests do as a person: read the texts on screen, tap, pull down to
 * refresh, pull up to load more; the clock moves on while waiting, so animations end and the
 * double-tap guard lets the next tap through.
 */
abstract class BookScreens extends AppTestSupport {

    /** Runs the main looper, moving the clock on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Each round moves looper time 100 ms and sleeps 10 ms of real time so other threads
            // can post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible texts under v, in screen order, each followed by "|". */
    static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing: a title "A", an empty subtitle and then "B" give "A|B|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /** Taps the first tappable view in v (v itself included). */
    static void tapFirst(View v) {
        View target = tappable(v);
        assertNotNull("nothing to tap", target);
        // Moves the clock two seconds before the click, then runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tappable(View v) {
        // Depth-first with the view itself first, so a view with a listener hides its children
        // from the search; null when nothing has one, which tapFirst reports.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tappable(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Row pos of a list, scrolled into view. */
    static View row(RecyclerView list, int pos) {
        // scrollToPosition only requests the move; the holder exists after a layout pass, which
        // the looper idling in waitFor lets happen.
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void tapRow(RecyclerView list, int pos) {
        tapFirst(row(list, pos));
    }

    /** The texts v shows begin with these. */
    static void assertShows(String begin, View v) {
        String texts = shown(v);
        assertTrue(texts, texts.startsWith(begin));
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Pulls the list up past its end and waits until the footer is back. */
    static void pullUp(SmartRefreshLayout layout) {
        layout.autoLoadMore();
        // RefreshState.None means the load has finished and the footer has closed; if it never
        // closes, waitFor fails the test.
        waitFor(() -> layout.getState() == RefreshState.None);
    }

    /** Pulls the page down and waits until the header is back. */
    static void pullDown(SmartRefreshLayout layout) {
        layout.autoRefresh();
        waitFor(() -> layout.getState() == RefreshState.None);
    }

    /** The screen a started: its class name, and the intent for further checks. */
    static Intent started(Activity a) {
        // Consumes the intent, so the next call sees the one started after it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }
}
