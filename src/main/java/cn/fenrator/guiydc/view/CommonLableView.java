/*
 * Flow layout of text labels: setSonContent creates one clickable TextView per string, onMeasure
 * walks them left to right and starts a new row when the next label would pass the inner width,
 * and onLayout repeats that walk to place them. One space value, ten dp in pixels, separates
 * labels and rows and pads each label.
 */
package cn.fenrator.guiydc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.guiydc.R;

import java.util.ArrayList;

/**
 * 流式标签：一行放不下就换行。点标签时回调它在 setSonContent 列表中的位置、文字和本控件的 tag
 */
public class CommonLableView extends ViewGroup {

    private final int space;
    private String lableTag;
    private OnItemClickListener onItemClickListener;

    public CommonLableView(Context context) {
        this(context, null);
    }

    public CommonLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten dp in pixels, truncated: density 2.75 gives 27.
        space = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 区分同一页面里的几组标签，原样回传给 OnItemClickListener
     */
    public void setLableTag(String lableTag) {
        this.lableTag = lableTag;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 用新的文字列表替换全部标签
     */
    public void setSonContent(ArrayList<String> titles) {
        // Clearing first means each call replaces the labels and never appends; an empty list
        // leaves no labels.
        removeAllViews();
        // Labels are padded one space on each side and half a space above and below, 27 and 13 at
        // density 2.75.
        int padH = space, padV = space / 2;
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#4A4A4A"));
            textView.setSingleLine(true);
            textView.setPadding(padH, padV, padH, padV);
            textView.setBackgroundResource(R.drawable.widget_lable_bg);
            // Captured per label so that a click reports the label's index in the list last passed
            // in.
            final int position = i;
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, title, lableTag);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width nothing wraps, and all labels sit on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Never wraps an empty row, so a label wider than maxWidth gets a row of its own. With
            // maxWidth 300, space 27 and labels 120 wide, the second label fits at 267 but the
            // third would reach 414, so it starts row two.
            if (lineWidth > 0 && !unbounded && lineWidth + space + w > maxWidth) {
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? space : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth);
        }
        // Adds the last row, which the loop never closes.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Inner right edge relative to this view, since children are laid out in its own
        // coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x already includes the trailing space, so this is the same test as onMeasure's
            // lineWidth + space + w, and it breaks rows at the same labels when the laid-out width
            // equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Moves past the label and one gap, ready for the next label on this row.
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String title, String tag);
    }
}
