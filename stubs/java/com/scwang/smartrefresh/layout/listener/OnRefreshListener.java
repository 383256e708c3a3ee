// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener, 1.x API): called when the
// list is pulled down.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
