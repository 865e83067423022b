/*
 * Extension helpers for screens: toasts, a null-tolerant text-change hook and a LiveData observer
 * that drops nulls. It also builds H5 query strings, enables buttons from input fields or flags,
 * and checks phone numbers by regex. The rest are a clear-cache confirmation dialog and dp/px
 * conversion. Several helpers have @JvmName top-level twins that take the receiver as their first
 * argument, so Java code can call them.
 */
package com.zs.zyb

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.listener.OnlyTextChangeTextWatcher
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.LogUtil
import com.zs.zyb.view.NoTitleDialog
import java.util.regex.Pattern

fun AppCompatActivity.showToast(message: String, length: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, message, length).show()



/**
 * If the receiver is null, no watcher is added, and only onTextChanged is forwarded to callback.
 */
fun TextView?.addOnlyTextChangedListener(callback: (CharSequence?, Int, Int, Int) -> Unit) {
    this?.run {
        this.addTextChangedListener(object : OnlyTextChangeTextWatcher() {

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                callback(text, start, before, count)
            }
        })
    }
}

/**
 * The subscription follows this owner's lifecycle, and null values are dropped, so observer only
 * ever receives a non-null T.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this, object : Observer<T> {
        override fun onChanged(t: T?) {
            if (t != null) {
                observer(t)
            }
        }
    })
}


/**
 * 网址参数生成
 */
fun ZybWebViewActivity.generateH5UrlParams(h5Url: String, vararg params: Pair<String, String>): String {
    // Only the query suffix is returned, not h5Url itself. For example, "a?x=1" with ("id","7")
    // and ("t","2") gives "&id=7&t=2", "a" with the same pairs gives "?id=7&t=2", and no pairs
    // gives "".
    var h5UrlWithParam = ""
    val length = params.size

    // This is true when the url already has a query, so the first pair is joined with & instead of
    // ?.
    val isFirst = h5Url.contains("?")

    for (i in 0 until length) {
        val param = params[i]
        h5UrlWithParam = if (i == 0) {
            "${if (isFirst) {
                "&"
            } else {
                "?"
            }}${param.first}=${param.second}"
        } else {
            "$h5UrlWithParam&${param.first}=${param.second}"
        }
    }
    return h5UrlWithParam
}

@JvmName("generateH5UrlParamsFor")
fun generateH5UrlParams(activity: ZybWebViewActivity, h5Url: String, vararg params: Pair<String, String>) =
    activity.generateH5UrlParams(h5Url, *params)

/**
 *多个控件的点击拦截
 */
fun Button.enable(vararg views: AppCompatEditText) {
    // With no fields to check, the button is disabled.
    if (views.isEmpty()) {
        isEnabled = false
        return
    }
    for (view in views) {
        LogUtil.d("tag = ${view.tag} --- text = ${view.text}")
        // A field whose tag equals the phone_num string must hold a valid phone number, while any
        // other field only needs non-empty text. The first failing field disables the button and
        // ends the check.
        if (view.tag == resources.getString(R.string.phone_num)) {
            if (!isPhoneNum(view.text.toString())) {
                isEnabled = false
                return
            }
        } else {
            if (view.text.isNullOrEmpty()) {
                isEnabled = false
                return
            }
        }

    }
    isEnabled = true
}

fun Button.enable(vararg flgs: Boolean) {
    var result = flgs.size >= 0
    // The first false flag disables the button and stops the scan.
    for (flag in flgs) {
        if (!flag) {
            result = false
            break
        }
    }
    isEnabled = result
}


/**
 * 判断是否是 手机号
 */
fun String.isMobileNum(): Boolean {
    val regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"
    val p = Pattern.compile(regex)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * 判断是否是手机号
 */
fun String.isPhoneNum(): Boolean {
    // The number must be exactly eleven digits starting with 13 to 19, so "13812345678" matches
    // but "12812345678" and "1381234567" do not.
    val regex = "^(13|14|15|16|17|18|19)\\d{9}$"
    val p = Pattern.compile(regex)
    val m = p.matcher(this)
    return m.matches()
}

@JvmName("isPhoneNumOf")
fun isPhoneNum(str: String) = str.isPhoneNum()



/**
 * 显示清理缓存的dialog
 */
fun Activity.showClearCacheDialog(action: () -> Unit) {
    val mView = layoutInflater.inflate(R.layout.dialog_no_title, null)
    NoTitleDialog(
        this,
        mView,
        R.style.DialogTheme1,
        272f,
        0f
    ).run {
        // Positive dismisses and then runs action, while negative only dismisses. A cancel allowed
        // by setCancelable(true) closes the dialog without running action.
        setOnDialogListener(object : DialogListener {
            override fun negative() {
                dismiss()
            }

            override fun positive() {
                dismiss()
                action()
            }
        })
        setCancelable(true)
        show()
    }

}



/**
 * 请求结果提示
 */
fun Activity.toast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

/**
 * 请求结果提示
 */
fun Activity.toast(text: String?) {
    // A null text shows no toast.
    text?.let {
        Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }
}

@JvmName("toastOn")
fun toast(activity: Activity, text: String?) = activity.toast(text)


fun View.dip2px(context: Context, dpValue: Float): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5
    // + 0.5 = 28.
    val scale = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

fun View.px2dip(context: Context, pxValue: Int): Int {
    val scale = context.resources.displayMetrics.density
    // With the same rounding, 45px at density 2.75 gives 16.36 + 0.5 = 16.86, which truncates to
    // 16.
    return (pxValue / scale + 0.5f).toInt()
}
