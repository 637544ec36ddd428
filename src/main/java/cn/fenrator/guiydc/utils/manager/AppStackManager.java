/*
 * Static shortcuts onto the shared ActivityStackManager instance, so callers can register
 * activities, read the top one and finish activities without fetching the singleton.
 */
package cn.fenrator.guiydc.utils.manager;

import android.app.Activity;

public class AppStackManager {

    public static void addActivity(Activity activity) {
        ActivityStackManager.getInstance().addActivity(activity);
    }

    public static Activity currentActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    /**
     * On an empty stack currentActivity returns null, which finishActivity ignores, so this call
     * then does nothing.
     */
    public static void finishCurrentActivity() {
        Activity activity = currentActivity();
        ActivityStackManager.getInstance().finishActivity(activity);
    }

    public static void finishActivity(Activity activity) {
        ActivityStackManager.getInstance().finishActivity(activity);
    }

    public static void finishActivity(Class<?> cls) {
        ActivityStackManager.getInstance().finishActivity(cls);
    }

    public static void finishAllActivity() {
        ActivityStackManager.getInstance().finishAllActivity();
    }


}
