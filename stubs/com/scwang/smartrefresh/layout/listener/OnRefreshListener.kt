// Stand-in for SmartRefreshLayout 1.x listener.OnRefreshListener: the served 2.0.5 interface under the 1.x name.
package com.scwang.smartrefresh.layout.listener

typealias OnRefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
