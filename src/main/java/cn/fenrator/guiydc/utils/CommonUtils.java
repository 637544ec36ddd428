/*
 * Checks at runtime whether the app holds a set of permissions, combining the package permission
 * check with the app-ops mode of each permission. The public varargs method wraps its arguments in
 * a list and delegates to the private list version, which returns false at the first permission
 * that fails.
 */
package cn.fenrator.guiydc.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 常用工具类
 * ==================================================
 */
public class CommonUtils {

    /**
     * 简单检查权限
     */
    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    /**
     * An empty list returns true on every API level.
     */
    private static boolean hasPermission(Context context, List<String> permissions) {
        // 23以下的一律返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        // Fetched lazily, only when the first permission that maps to an app op is reached, then
        // reused for the rest of the loop.
        AppOpsManager appOpsManager = null;
        for (String permission : permissions) {
            int permissionResult = context.checkPermission(permission, android.os.Process.myPid(),
                    android.os.Process.myUid());
            if (permissionResult == PackageManager.PERMISSION_DENIED) return false;
            String op = AppOpsManager.permissionToOp(permission);
            // Permissions with no matching app op are judged by checkPermission alone.
            if (TextUtils.isEmpty(op)) continue;
            if (appOpsManager == null)
                appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int opResult = appOpsManager.checkOpNoThrow(op, android.os.Process.myUid(),
                    context.getPackageName());
            // Any mode other than allowed or foreground, such as ignored or errored, counts as not
            // granted.
            if (opResult != AppOpsManager.MODE_ALLOWED && opResult != AppOpsManager.MODE_FOREGROUND) return false;
        }
        return true;
    }
}
