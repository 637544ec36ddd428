package cn.fenrator.guiydc.listener;

/**
 * getViewTypeCount must cover every value that getItemViewType can return.
 */
public interface MultiItemTypeSupport<T> {
    /**1
     * select view type by position and item in list
     */
    int getItemViewType(int position, T t);

    /**2
     * item layout id
     */
    int getLayoutId(int position, T t);

    /**3
     * item type count
     */
    int getViewTypeCount();
}
