package cn.fenrator.guiydc.inte;

import android.view.ViewGroup;

/**
 * viewType reaches both methods, so one implementation can create and bind several layouts.
 */
public interface IViewHolder<T, VH>{
    /**
     * To create view holder
     */
    VH onCreateHolder(ViewGroup parent, int viewType);

    /**
     * To bind view holder
     */
    void onBindView(VH viewHolder, T item, int position, int viewType);
}
