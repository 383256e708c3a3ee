// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener, 1.x API): called when the
// list is scrolled past its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
