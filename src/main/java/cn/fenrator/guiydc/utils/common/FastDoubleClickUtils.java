/*
 * Two independent click throttles over time elapsed since boot, each keeping its last accepted
 * time in static state.
 */
package cn.fenrator.guiydc.utils.common;

import android.os.SystemClock;

/**
 * 防止重复点击。一次点击被接受（返回 false）时记下时间，窗口内再来的点击返回 true。
 */
public class FastDoubleClickUtils {

    /**
     * 与"再按一次退出程序"的短 Toast（2 秒）一样长：提示还在时再按一次返回即退出。
     */
    private static final long FAST_WINDOW = 2000;
    /**
     * 购买数量加号的连点间隔
     */
    private static final long FIVE_WINDOW = 500;

    // 初值让第一次点击不算重复
    private static long lastFastTime = -FAST_WINDOW;
    private static long lastFiveTime = -FIVE_WINDOW;

    /**
     * Synchronized because the static time is read and then written as one step.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A click at 10000 is accepted; 11500 is rejected without moving lastFastTime; 12000 is
        // accepted again, since 12000-10000 is not below 2000.
        if (now - lastFastTime < FAST_WINDOW) {
            return true;
        }
        lastFastTime = now;
        return false;
    }

    public static synchronized boolean isFiveDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastFiveTime < FIVE_WINDOW) {
            return true;
        }
        lastFiveTime = now;
        return false;
    }
}
