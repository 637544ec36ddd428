/*
 * Holds indicator state and drawing values for a banner: three chainable setters cover count,
 * current position and gravity, while the sizes and colors are fixed and have getters only. The
 * sizes are converted from dp to pixels once, when the object is created.
 */
package cn.fenrator.guiydc.utils.config;

import android.graphics.Color;

import androidx.annotation.IntDef;

import cn.fenrator.guiydc.utils.BannerUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指示器的配置：个数、当前位置、位置方向和绘制尺寸颜色
 */
public class IndicatorConfig {

    /**
     * SOURCE retention means lint checks the allowed values at compile time only; setGravity still
     * accepts any int at runtime.
     */
    @IntDef({Direction.LEFT, Direction.CENTER, Direction.RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
        int LEFT = 0;
        int CENTER = 1;
        int RIGHT = 2;
    }

    private int indicatorSize;
    private int currentPosition;
    private int gravity = Direction.CENTER;
    /**
     * The int cast drops any fraction of what BannerUtils.dp2px returns.
     */
    private int indicatorSpace = (int) BannerUtils.dp2px(4);
    private int normalWidth = (int) BannerUtils.dp2px(5);
    private int selectedWidth = (int) BannerUtils.dp2px(12);
    /**
     * ARGB hex with alpha 0x88 over white, so unselected dots are semi-transparent.
     */
    private int normalColor = Color.parseColor("#88FFFFFF");
    private int selectedColor = Color.WHITE;
    private int radius = (int) BannerUtils.dp2px(2);
    private int height = (int) BannerUtils.dp2px(4);
    private int bottomMargin = (int) BannerUtils.dp2px(10);

    public int getIndicatorSize() {
        return indicatorSize;
    }

    /**
     * Returns this so calls chain, for example config.setIndicatorSize(5).setCurrentPosition(0).
     */
    public IndicatorConfig setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * No range check: nothing here keeps currentPosition below indicatorSize.
     */
    public IndicatorConfig setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public IndicatorConfig setGravity(@Direction int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getIndicatorSpace() {
        return indicatorSpace;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public int getSelectedWidth() {
        return selectedWidth;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getRadius() {
        return radius;
    }

    public int getHeight() {
        return height;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
