// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the served 2.0.6 kernel under its 1.x name.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The 2.x kernel bundles no header or footer, so the classic ones are the defaults, as in 1.x.
 * The 1.x listeners are 2.x listeners too (see listener/), so the inherited setters take them.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        // These static setters act on the kernel class, so after this class loads, the classic
        // header and footer become the default for every kernel layout in the process.
        setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
