// Stand-in for SmartRefreshLayout 1.x listener.OnRefreshListener: the served 3.0.0-alpha (AndroidX) interface under the 1.x name.
package com.scwang.smartrefresh.layout.listener

typealias OnRefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
