package cn.fenrator.guiydc;

import android.app.Application;

import com.zenvovel.downdao.DownListDao;

import cn.fenrator.guiydc.utils.SPUtils;

/**
 * The app's Application: sets up the stores that DataMap and the managers read at once.
 */
public class GuiydcApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
        DownListDao.init(this);
    }
}
