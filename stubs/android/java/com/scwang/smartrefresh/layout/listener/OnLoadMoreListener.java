// Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener, adapted to the 2.0.6 kernel's listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    /** The kernel calls this with the layout itself, a 1.x SmartRefreshLayout. */
    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // This cast holds only when the kernel calls with a 1.x SmartRefreshLayout. A plain kernel
        // layout would throw ClassCastException here.
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
