/*
 * Runs once per process before any screen. It keeps the application context in a static field for
 * getContext and records the absolute files directory in Constant.FILE_PATH, then initializes
 * SPUtils and DownListDao with this application.
 */
package cn.fenrator.guiydc;

import android.app.Application;
import android.content.Context;

import com.zenvovel.downdao.DownListDao;

import cn.fenrator.guiydc.utils.SPUtils;
import cn.fenrator.guiydc.utils.common.Constant;

/**
 * The app's Application: sets up the stores that DataMap and the managers read at once.
 */
public class GuiydcApplication extends Application {

    /**
     * Null until onCreate runs. It holds the application context, not an activity, so it stays
     * valid after any single screen is gone.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Constant.FILE_PATH = getFilesDir().getAbsolutePath();
        SPUtils.init(this);
        DownListDao.init(this);
    }
}
