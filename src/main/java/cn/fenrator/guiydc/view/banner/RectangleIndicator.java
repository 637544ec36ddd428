/*
 * Draws a row of rounded rectangles from the shared IndicatorConfig, one per real page, with the
 * selected page drawn wider and in the selected colour. The Banner writes the page count and
 * position into the config through onPageChanged and onPageSelected, and onMeasure and onDraw read
 * them back. Scroll progress is ignored, so the highlight moves only when a page is selected.
 */
package cn.fenrator.guiydc.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import cn.fenrator.guiydc.inte.Indicator;
import cn.fenrator.guiydc.utils.config.IndicatorConfig;

/**
 * 矩形指示器：每页一个圆角矩形，当前页更宽、颜色更亮。只有一页或没有页时不显示
 */
public class RectangleIndicator extends View implements Indicator {

    private final IndicatorConfig config = new IndicatorConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RectangleIndicator(Context context) {
        super(context);
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    /**
     * Banner 传入真实页数和当前真实位置
     */
    @Override
    public void onPageChanged(int count, int currentPosition) {
        config.setIndicatorSize(count).setCurrentPosition(currentPosition);
        setVisibility(count > 1 ? VISIBLE : GONE);
        // The measured width depends on the page count, so a count change needs a new layout as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Left empty on purpose here: the highlight does not follow drag progress.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.getIndicatorSize();
        // For a count of 3, with normal width 10, space 5 and selected width 20, the width is 2 *
        // (10 + 5) + 20 = 50. The measure specs are ignored.
        int width = count <= 0 ? 0 : (count - 1) * (config.getNormalWidth() + config.getIndicatorSpace()) + config.getSelectedWidth();
        setMeasuredDimension(width, config.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < config.getIndicatorSize(); i++) {
            boolean selected = i == config.getCurrentPosition();
            paint.setColor(selected ? config.getSelectedColor() : config.getNormalColor());
            float width = selected ? config.getSelectedWidth() : config.getNormalWidth();
            rect.set(left, 0, left + width, config.getHeight());
            canvas.drawRoundRect(rect, config.getRadius(), config.getRadius(), paint);
            // Each rectangle starts where the previous one ended plus the spacing, so the wider
            // selected rectangle pushes every later one to the right.
            left += width + config.getIndicatorSpace();
        }
    }
}
