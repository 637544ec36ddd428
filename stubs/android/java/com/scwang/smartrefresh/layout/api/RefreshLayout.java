// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout: the 2.0.6 kernel's RefreshLayout under its 1.x name.
package com.scwang.smartrefresh.layout.api;

/**
 * Chained setters inherited here return the kernel's RefreshLayout type, whereas the 1.x
 * interface's setters return its own type.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
