/*
 * Converts dp to pixels with the system density, rounding to nearest: 10dp at 2.75 gives 28.
 */
package cn.fenrator.guiydc.utils.common;

import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
