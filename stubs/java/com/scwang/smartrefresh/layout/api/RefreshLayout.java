// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api, 1.x API): the layout handed
// to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
