/*
 * Declares one callback, onJsInvoke, which receives its content as a string.
 */
package com.bravitor.web

/**webView的交互类*/
interface JsInvoker {
    fun onJsInvoke(content: String)
}
