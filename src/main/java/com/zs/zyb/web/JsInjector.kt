package com.zs.zyb.web

import com.bravitor.web.JsInvoker

/**
 * 收集要注入页面的 js，页面加载完成后由 [inject] 交给 [invoker] 执行。
 * The scripts are kept, so every page that finishes loading gets them again.
 */
open class JsInjector {
    var invoker: JsInvoker? = null

    private val jsContents = ArrayList<String>()

    fun addJsContent(js: String) {
        jsContents.add(js)
    }

    fun inject() {
        invoker?.onJsInvoke(jsContents.joinToString("\n"))
    }
}
