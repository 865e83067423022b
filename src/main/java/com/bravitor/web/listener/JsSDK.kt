/*
 * Exposes native JsModule objects to the page in a JsWebView and sends results back to it as
 * JavaScript. Modules are collected first with addJsModule. register then adds each one as a
 * JavaScript interface and queues script that builds its namespace and function entries. callBack
 * formats a callback script, wraps it for evaluation and hands it to the invoker that register
 * sets.
 */
package com.bravitor.web.listener

import android.content.Context
import com.bravitor.web.JsInvoker
import com.bravitor.web.JsModule
import com.zs.zyb.web.JsFormator
import com.zs.zyb.web.JsInjector
import com.zs.zyb.web.JsWebView

class JsSDK(var context: Context, var jsWebView: JsWebView) : JsInjector() {
    val jsModules: HashMap<String, JsModule> = HashMap()

    /**
     * Modules are keyed by moduleName, so a later module with the same name replaces the earlier
     * one, and modules added after register are not exposed.
     */
    fun addJsModule(jsModule: JsModule) {
        jsModules[jsModule.moduleName] = jsModule
    }

    fun register() {
        addJsContent(JsFormator.getNamespaceJavascript())
        jsModules.forEach {
            val module = it.value

            jsWebView.addJavascriptInterface(module, module.moduleName)

            addJsContent(
                JsFormator.getRegisterNamespaceJavascript(
                    module.nameSpace,
                    module.moduleName
                )
            )
            for (functionName in module.jsFunctionNameList) {
                addJsContent(
                    JsFormator.getJsFunctionInitJavascript(
                        module.nameSpace,
                        module.moduleName,
                        functionName
                    )
                )
            }
        }

        // callBack only sends script while invoker is non-null, and this is where register points
        // it at the web view.
        invoker = jsWebView
    }

    fun callBack(moduleName: String, function: String, json: String) {
        val jsCallbackJavascript =
            JsFormator.getCallbackJavascript(moduleName, function, json)

        if (invoker != null) {
            val jsEvalJavascript =
                JsFormator.getEvalJavascript(jsCallbackJavascript)
            invoker!!.onJsInvoke(jsEvalJavascript)
        }
    }
}
