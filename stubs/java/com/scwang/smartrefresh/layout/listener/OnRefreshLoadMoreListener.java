// Stand-in for SmartRefreshLayout 1.x (not served): both refresh and load-more callbacks in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
