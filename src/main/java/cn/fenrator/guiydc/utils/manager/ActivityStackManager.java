/*
 * Keeps a process-wide list of activities in the order they were added, and treats the last
 * element as the top of the stack. One eagerly created instance holds the list. The list is
 * wrapped as a synchronized list, and every method except getActivityStack is also synchronized,
 * so lookups and finishes cannot interleave with additions or removals. Within this class the list
 * changes only through addActivity and removeActivity. The finish methods call Activity.finish but
 * do not remove entries.
 */
package cn.fenrator.guiydc.utils.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityStackManager {
    private transient List<Activity> mActivityStack;
    private static ActivityStackManager mInstance = new ActivityStackManager();

    private ActivityStackManager() {
        mActivityStack = Collections.synchronizedList(new ArrayList<>());
    }

    public static ActivityStackManager getInstance() {
        return mInstance;
    }

    public synchronized Activity getTopActivity() {
        Activity mCurrent = null;
        if (mActivityStack.size() > 0) {
            mCurrent = mActivityStack.get(mActivityStack.size() - 1);
        }
        return mCurrent;
    }

    public synchronized void addActivity(Activity mActivity) {
        mActivityStack.add(mActivity);
    }

    public synchronized void removeActivity(Activity mActivity) {
        mActivityStack.remove(mActivity);
    }

    public synchronized void finishAllActivity() {
        // Walks from the top down, so the most recent activity is finished first. Indexes stay
        // valid because finishing does not remove entries.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            finishActivity(mActivityStack.get(i));
        }
    }

    public synchronized void finishActivity(Class<?> clazz) {
        // Searches from the top on an exact class match, so only the most recently added instance
        // of that class is finished. Subclasses do not match.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * Uses exact class equality, so an instance of a subclass of clazz does not count.
     */
    public synchronized boolean checkActivity(Class<?> clazz) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates from the bottom, so it returns the oldest exact-class match, or null if there is
     * none.
     */
    public synchronized Activity findActivity(Class<?> clazz) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishActivity(Activity activity) {
        // Skips null and any activity that is already finishing or destroyed, so a repeated call
        // never calls finish twice on the same activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Returns the synchronized list field itself, not a copy. Iterating it outside this class
     * needs a lock on the list.
     */
    public List<Activity> getActivityStack() {
        return mActivityStack;
    }

    /**
     * 结束activity栈中，顶部到指定的activity之间的页面
     *
     * @return true 关闭到指定的activity 之间的页面成功， false 没找到对应的activity
     */
    public synchronized boolean finishToActivity(
            Class<? extends Activity> clazz, boolean isIncludeSelf) {
        // Collects the activities that lie above the match. They are finished only if a match is
        // found.
        List<Activity> buffer = new ArrayList<>();
        int size = mActivityStack.size() - 1;
        for (int i = size; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            // True when the stacked activity's class is clazz itself or a supertype of it.
            if (activity.getClass().isAssignableFrom(clazz)) {
                for (Activity a : buffer) {
                    a.finish();
                }
                return true;
            } else if (i == size && isIncludeSelf) {
                buffer.add(activity);
            } else if (i != size) {
                buffer.add(activity);
            }
        }
        // No match was found, so nothing is finished and the buffer is discarded.
        return false;
    }
}
