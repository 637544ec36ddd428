/*
 * Checks FastDoubleClickUtils timing on Robolectric's clock. isFastDoubleClick treats a call 1900
 * ms after an accepted one as a repeat but not one 2100 ms after. isFiveDoubleClick does the same
 * at 400 ms and 600 ms. Each test first moves the clock ten seconds so that no earlier call
 * counts.
 */
package cn.fenrator.guiydc.utils.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FastDoubleClickUtilsTest {

    @Test
    public void secondBackPressWhileExitToastShowsIsARepeat() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(FastDoubleClickUtils.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1900));
        assertTrue(FastDoubleClickUtils.isFastDoubleClick());
        // the window counts from the last accepted press, not from the rejected one
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        // 2100 ms after the accepted call, beyond the window.
        assertFalse(FastDoubleClickUtils.isFastDoubleClick());
    }

    @Test
    public void plusButtonWindowIsHalfASecond() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(FastDoubleClickUtils.isFiveDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertTrue(FastDoubleClickUtils.isFiveDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        // 600 ms from the accepted call is past half a second; counting from the rejected call
        // would give only 200 ms and a repeat.
        assertFalse(FastDoubleClickUtils.isFiveDoubleClick());
    }
}
