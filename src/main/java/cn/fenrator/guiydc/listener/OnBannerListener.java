package cn.fenrator.guiydc.listener;

/**
 * banner 的点击接口 位置
 */

public interface OnBannerListener<T> {

    /**
     *
     * @param data banner 中的数据对象
     * @param position 数据在 banner 中的位置
     */
    void onBannerClick(T data, int position);
}
