/*
 * Builds JavaScript snippets as strings. Namespace and module objects are created only when
 * absent. Proxy functions forward to the window object named after the module, and callback calls
 * go to a global handler.
 */
package com.zs.zyb.web

/**
 * 生成注入页面的 js：命名空间 window.u，模块 window.u.native，
 * 其中每个方法转调 addJavascriptInterface 注册的同名原生对象。
 */
object JsFormator {
    fun getNamespaceJavascript(): String =
        "window.$NAME_SPACE = window.$NAME_SPACE || {};"

    fun getRegisterNamespaceJavascript(nameSpace: String, moduleName: String): String =
        "window.$nameSpace = window.$nameSpace || {}; " +
            "window.$nameSpace.$moduleName = window.$nameSpace.$moduleName || {};"

    /**
     * Arguments are forwarded with apply. If the native object or its method is missing, the proxy
     * returns undefined.
     */
    fun getJsFunctionInitJavascript(nameSpace: String, moduleName: String, functionName: String): String =
        "window.$nameSpace.$moduleName.$functionName = function() { " +
            "var m = window['$moduleName']; " +
            "if (m && m.$functionName) { return m.$functionName.apply(m, arguments); } };"

    /**
     * json is inserted as raw script, so it must be a valid JavaScript expression; moduleName and
     * function go inside single quotes.
     */
    fun getCallbackJavascript(moduleName: String, function: String, json: String): String =
        "window.$MODULE_JS_MSG_CALL_BACK && window.$MODULE_JS_MSG_CALL_BACK('$moduleName', '$function', $json);"

    fun getEvalJavascript(js: String): String = "javascript:$js"
}
