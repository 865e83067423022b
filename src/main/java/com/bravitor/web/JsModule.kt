/*
 * Base class for a named module of JavaScript function names, which subclasses register through
 * addJSFunction during construction.
 */
package com.bravitor.web

import android.content.Context
import com.bravitor.web.listener.JsSDK

abstract class JsModule(
    var context: Context,
    var jsSDK: JsSDK,
    var nameSpace: String,
    var moduleName: String
) {
    var jsFunctionNameList = ArrayList<String>()
    //子类最后在这个方法里调用addJSFunction来添加具体的js方法列表
    abstract fun addJSFunctionToList()

    fun addJSFunction(jsFunctionName: String?) {
        // A null name is skipped, so the list holds only non-null entries.
        jsFunctionName?.let { jsFunctionNameList.add(it) }
    }

    /**
     * The superclass init runs before subclass initializers, so overrides must not use subclass
     * fields.
     */
    init {
        //在构造函数里调用子类实现来添加js方法
        addJSFunctionToList()
    }
}
