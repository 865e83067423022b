// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout: the served 3.0.0-alpha (AndroidX) interface under the 1.x name
// (finishRefresh, finishLoadMore, finishRefreshWithNoMoreData, finishLoadMoreWithNoMoreData).
package com.scwang.smartrefresh.layout.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
