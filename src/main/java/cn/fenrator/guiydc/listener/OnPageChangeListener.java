/*
 * Callback trio for a pager's scroll, selection and scroll-state events.
 */
package cn.fenrator.guiydc.listener;

/**
 * 页面滑动监听，Banner 把真实位置(不含首尾补位页)交给它
 */
public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
