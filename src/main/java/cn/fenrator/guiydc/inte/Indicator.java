package cn.fenrator.guiydc.inte;

import android.view.View;

import cn.fenrator.guiydc.listener.OnPageChangeListener;
import cn.fenrator.guiydc.utils.config.IndicatorConfig;

/**
 * 指示器接口
 */

public interface Indicator extends OnPageChangeListener {

    /**
     * You can get the real indicator view for attach to Banner.
     */
    View getIndicatorView();

    /**
     * You can get {@link IndicatorConfig}. this config can automatic generation page with the indicator.
     */
    IndicatorConfig getIndicatorConfig();

    /**
     * Called when the pages are set or change.
     *
     * @param count           The number of pages.
     * @param currentPosition The position of the page now shown.
     */
    void onPageChanged(int count, int currentPosition);
}
