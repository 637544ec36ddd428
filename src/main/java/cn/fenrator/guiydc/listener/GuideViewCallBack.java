/*
 * Guide-page callbacks: current slide position, reaching the last slide, last-slide click.
 */
package cn.fenrator.guiydc.listener;

/**
 * 引导页用到的接口
 */

public interface GuideViewCallBack {

    void callSlidingPosition(int position);

    void callSlidingLast();

    void onClickLastListener();
}
