/*
 * Instance methods that toggle an activity's system bars by replacing the decor view's system UI
 * visibility flags.
 */
package cn.fenrator.guiydc.utils;

import android.app.Activity;
import android.view.View;

public class NativateUtils {
    public  void hideNavigationBar(Activity activity) {
        // Hides the navigation and status bars together, overwriting any flags set earlier.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public  void showNavigationBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
