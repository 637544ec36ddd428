/*
 * Builds a full-screen swipeable image pager with an optional row of dot images laid over its
 * bottom edge. setData stores the images, dot drawables and callback, rebuilds one dot per image,
 * installs a fresh adapter and then runs onSelected(0) by hand. The page listener added in the
 * constructor routes every later page change through the same onSelected, which recolours the dots
 * and fires the callbacks. Only the last page's image gets a click listener. clear detaches the
 * callback, that page listener, the adapter and the dots.
 */
package cn.fenrator.guiydc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.fenrator.guiydc.listener.GuideViewCallBack;

import java.util.List;

/**
 * 引导页：左右翻动的整屏图片。翻到每一页回调 callSlidingPosition，到最后一页再回调 callSlidingLast，
 * 点最后一页的图片回调 onClickLastListener。
 */
public class GuideCustomViews extends FrameLayout {

    /**
     * Created once in the constructor and never replaced, so the page listener registered there
     * stays tied to this pager until clear removes it.
     */
    private final ViewPager viewPager;
    private final LinearLayout dots;
    private List<Integer> imageRes;
    private int[] dotRes;
    private GuideViewCallBack callBack;

    public GuideCustomViews(Context context) {
        this(context, null);
    }

    public GuideCustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 40dp bottom margin is turned into pixels through the screen density, so at density
        // 3.0 it becomes 120 px.
        lp.bottomMargin = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(dots, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelected(position);
            }
        });
    }

    /**
     * @param imageRes 每页的图片
     * @param dotRes   指示点的图片 {选中, 未选中}，为 0 时不显示指示点
     * @param callBack 翻页和最后一页的回调
     */
    public void setData(List<Integer> imageRes, int[] dotRes, GuideViewCallBack callBack) {
        this.imageRes = imageRes;
        this.dotRes = dotRes;
        this.callBack = callBack;
        dots.removeAllViews();
        // Dots are built only when both drawables are non-zero. With no dots, the loop in
        // onSelected never runs and never reads dotRes, so a null or short array is fine there.
        if (dotRes != null && dotRes.length > 1 && dotRes[0] != 0 && dotRes[1] != 0) {
            // With 4dp of margin on each side, neighbouring dots end up 8dp apart.
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < imageRes.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotLp.setMargins(margin, 0, margin, 0);
                dots.addView(dot, dotLp);
            }
        }
        viewPager.setAdapter(new GuideAdapter());
        // Setting an adapter does not report page 0 as selected, so this call colours the first
        // dot and fires callSlidingPosition(0). With a single image, it also fires callSlidingLast
        // at once.
        onSelected(0);
    }

    public void clear() {
        callBack = null;
        // This drops the listener the constructor added. After clear, a later setData reaches the
        // callbacks only through its own onSelected(0) call.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(null);
        dots.removeAllViews();
    }

    /**
     * Dot i shows dotRes[0] when it is the current page and dotRes[1] otherwise. Then the callback
     * hears the position, and it also hears callSlidingLast when the position is size - 1. For 4
     * images, reaching index 3 fires both.
     */
    private void onSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotRes[0] : dotRes[1]);
        }
        if (callBack == null) {
            return;
        }
        callBack.callSlidingPosition(position);
        // For an empty list, size - 1 is -1, which no position can equal, so callSlidingLast never
        // fires.
        if (position == imageRes.size() - 1) {
            callBack.callSlidingLast();
        }
    }

    /**
     * Reads imageRes and callBack from the outer view on every call, so it always reflects the
     * values from the latest setData.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageRes.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // This identity test matches because instantiateItem returns the page's ImageView
            // itself as the key object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imageRes.get(position));
            // Only the last page is clickable. The listener checks callBack when it is clicked, so
            // a click after clear does nothing.
            if (position == imageRes.size() - 1) {
                imageView.setOnClickListener(v -> {
                    if (callBack != null) {
                        callBack.onClickLastListener();
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Paired with the addView in instantiateItem; the pager asks for this when a page
            // leaves its offscreen window.
            container.removeView((View) object);
        }
    }
}
