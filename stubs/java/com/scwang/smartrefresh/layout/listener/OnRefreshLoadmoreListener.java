// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener, 1.x API): both listeners
// in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
