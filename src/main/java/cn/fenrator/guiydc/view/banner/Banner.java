/*
 * Runs an endlessly looping carousel over a BannerAdapter whose item count includes one padding
 * page at each end, with an optional Indicator overlay. The page callback maps raw pager positions
 * to real positions for the indicator, and when scrolling settles it jumps off a padding page onto
 * the real page it mirrors. Auto-advance is a self-reposting Runnable on the view's own message
 * queue. start, stop, touches and window attach and detach all add or remove that Runnable, while
 * mStarted records whether it should keep running. setAdapter and setIndicator can come in either
 * order, because both finish through notifyIndicator, which waits until both exist.
 */
package cn.fenrator.guiydc.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.fenrator.guiydc.adapter.BannerAdapter;
import cn.fenrator.guiydc.inte.Indicator;
import cn.fenrator.guiydc.utils.config.IndicatorConfig;

/**
 * 轮播图：ViewPager2 加首尾补位页实现无限循环，start 后每 3 秒翻一页，按住时暂停。
 * 指示器只收到真实的页数和位置。
 */
public class Banner<T, BA extends BannerAdapter> extends FrameLayout {

    private static final long DELAY_TIME = 3000;

    private ViewPager2 mViewPager2;
    private BA mAdapter;
    private Indicator mIndicator;
    private int mIndicatorGravity = IndicatorConfig.Direction.CENTER;
    private boolean mAutoLoop = true;
    /**
     * True between start and stop. Touch-up and reattach repost the loop only when this is set, so
     * a stopped banner stays stopped.
     */
    private boolean mStarted;

    /**
     * With 3 real pages the adapter holds 5 items, 0 to 4. A tick at item 4, or past it, first
     * snaps to item 1 without animation and then animates to item 2. Any other tick simply
     * animates one item forward.
     */
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                int current = mViewPager2.getCurrentItem();
                // 还停在末尾补位页(即第一项)时先无动画回到第一项
                if (current >= count - 1) {
                    mViewPager2.setCurrentItem(1, false);
                    current = 1;
                }
                mViewPager2.setCurrentItem(current + 1);
            }
            // This reposts itself even with one page or none, so the loop keeps ticking and starts
            // moving once data arrives.
            postDelayed(this, DELAY_TIME);
        }
    };

    /**
     * 调用方原地刷新列表后回到第一项，并告诉指示器新的页数
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only onChanged is overridden. Item range notifications such as inserts or removals
            // do not reset the position or update the indicator.
            mViewPager2.setCurrentItem(getStartPosition(), false);
            notifyIndicator();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager2 = new ViewPager2(context);
        addView(mViewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll and select positions are mapped through getRealPosition, so the indicator
                // never sees padding indices.
                if (mIndicator != null && mAdapter.getRealCount() > 0) {
                    mIndicator.onPageScrolled(mAdapter.getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null && mAdapter.getRealCount() > 0) {
                    mIndicator.onPageSelected(mAdapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 停在补位页时无动画跳到它所代表的真实页
                int count = mAdapter == null ? 0 : mAdapter.getItemCount();
                // With 5 items, settling on item 0 jumps to item 3, the real last page, and
                // settling on item 4 jumps to item 1, the real first page. The jump happens only
                // once the pager is idle, so a drag in progress is not cut off.
                if (state == ViewPager2.SCROLL_STATE_IDLE && count > 1) {
                    int current = mViewPager2.getCurrentItem();
                    if (current == 0) {
                        mViewPager2.setCurrentItem(count - 2, false);
                    } else if (current == count - 1) {
                        mViewPager2.setCurrentItem(1, false);
                    }
                }
                if (mIndicator != null) {
                    mIndicator.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * The old adapter's observer is unregistered first, so its later changes cannot move this
     * pager. The new adapter must be non-null, because its observer is registered at once.
     */
    public void setAdapter(BA adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mViewPager2.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
        // The pager starts on item 1 so that a padding page sits on each side, but only when there
        // is more than one real page.
        mViewPager2.setCurrentItem(getStartPosition(), false);
        notifyIndicator();
    }

    /**
     * The previous indicator's view is removed before the new one is added, so only one overlay is
     * ever shown. The stored gravity is applied at once.
     */
    public void setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            removeView(mIndicator.getIndicatorView());
        }
        mIndicator = indicator;
        addView(indicator.getIndicatorView());
        layoutIndicator();
        notifyIndicator();
    }

    /**
     * 取值见 IndicatorConfig.Direction，可以在 setIndicator 之前调用
     */
    public void setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        layoutIndicator();
    }

    /**
     * Passing false stops any running loop. Passing true does not restart it, so start still has
     * to be called.
     */
    public void isAutoLoop(boolean autoLoop) {
        mAutoLoop = autoLoop;
        if (!autoLoop) {
            stop();
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        mViewPager2.setUserInputEnabled(enabled);
    }

    /**
     * When auto-loop is off this does nothing, and mStarted stays false.
     */
    public void start() {
        if (mAutoLoop) {
            mStarted = true;
            // Clearing any queued run first means repeated start calls never leave two loops
            // running.
            removeCallbacks(mLoopTask);
            postDelayed(mLoopTask, DELAY_TIME);
        }
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mLoopTask);
    }

    /**
     * Pressing down cancels the pending advance, and lifting or cancelling schedules a fresh full
     * delay. This pause applies only while the pager accepts user input.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager2.isUserInputEnabled()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mLoopTask);
            } else if (mStarted && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                postDelayed(mLoopTask, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mLoopTask);
            postDelayed(mLoopTask, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mStarted is left as it is, so reattaching to a window resumes the loop in
        // onAttachedToWindow.
        removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }

    private int getStartPosition() {
        return mAdapter != null && mAdapter.getRealCount() > 1 ? 1 : 0;
    }

    /**
     * Does nothing until both an indicator and an adapter are set. With no real pages, it reports
     * position 0.
     */
    private void notifyIndicator() {
        if (mIndicator == null || mAdapter == null) {
            return;
        }
        int count = mAdapter.getRealCount();
        mIndicator.onPageChanged(count, count > 0 ? mAdapter.getRealPosition(mViewPager2.getCurrentItem()) : 0);
    }

    private void layoutIndicator() {
        if (mIndicator == null) {
            return;
        }
        mIndicator.getIndicatorConfig().setGravity(mIndicatorGravity);
        // Any gravity value other than LEFT or RIGHT centres the indicator horizontally. It is
        // always pinned to the bottom, with the config's bottom margin.
        int horizontal = mIndicatorGravity == IndicatorConfig.Direction.LEFT ? Gravity.START
                : mIndicatorGravity == IndicatorConfig.Direction.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | horizontal);
        lp.bottomMargin = mIndicator.getIndicatorConfig().getBottomMargin();
        View view = mIndicator.getIndicatorView();
        view.setLayoutParams(lp);
    }
}
