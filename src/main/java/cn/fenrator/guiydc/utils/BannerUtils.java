/*
 * Static helpers for a banner view: inflating a page forced to fill its parent, reading a color
 * from a drawable, converting dp to pixels, and mapping an adapter position back to a data index
 * when the banner loops. The methods share no state and can be called in any order.
 */
package cn.fenrator.guiydc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.guiydc.R;

/**
 * 功能：banner工具类
 * ==================================================
 */
public class BannerUtils {

    public static View getView(ViewGroup parent, int layoutId) {
        // Inflating against the parent without attaching gives the view layout params generated by
        // that parent, which the next lines then adjust.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Both dimensions are reset together even when only one differs; for example MATCH_PARENT
        // by WRAP_CONTENT ends up MATCH_PARENT by MATCH_PARENT.
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT || lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
        return view;
    }


    /**
     * Only a ColorDrawable yields its own color; a null drawable gives white silently, and any
     * other drawable gives white after logging a resource string, the only use of mContext.
     */
    public static int getColor(Context mContext, Drawable mDrawable){
        int color = Color.WHITE;
        if (mDrawable != null) {
            if (mDrawable instanceof ColorDrawable) {
                color = ((ColorDrawable) mDrawable).getColor();
            } else {
                Log.e("banner_log",mContext.getString(R.string.indicator_color_error));
            }
        }
        return color;
    }

    public static float dp2px(float dpValue) {
        // Uses the system display metrics rather than a Context's, so 8 dp on a density 2.0 screen
        // returns 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * When looping, slot 0 mirrors the last item and slot itemCount + 1 mirrors the first; with
     * itemCount 3, positions 0, 1, 3, 4 map to 2, 0, 2, 0.
     */
    public static int getRealPosition(boolean isScrolling, int position, int itemCount) {
        if (!isScrolling) {
            return position;
        } else {
            // 在RecyclerView中为[0,mItemCount+2)
            // 真实数据为[0,mItemCount)
            return position == 0 ? itemCount -1 : position == itemCount +1 ?
                    0 : position -1;
        }
    }
}
