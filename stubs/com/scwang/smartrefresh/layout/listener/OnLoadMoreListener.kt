// Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener: the served 3.0.0-alpha (AndroidX) interface under the 1.x name.
package com.scwang.smartrefresh.layout.listener

typealias OnLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
