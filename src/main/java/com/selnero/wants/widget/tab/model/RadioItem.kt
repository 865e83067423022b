/*
 * Holds the text, resource ids and checked state of one radio tab item.
 */
package com.selnero.wants.widget.tab.model

data class RadioItem(
    var text: String? = null,          //文字
    var backgroundID: Int = 0,       //背景
    var drawableID: Int = 0,        //图标
    var textColorID: Int = 0,      //文字颜色
    var checked: Boolean = false
)
