/*
 * Decides at launch whether to go straight to MainActivity or to ask for consent first. If no
 * access token is stored, it shows a no-title dialog whose text has two clickable spans that open
 * web pages in ZybWebViewActivity. Declining closes the activity. Agreeing starts a countdown that
 * opens MainActivity when it ends. The skip button leaves early and sets type to 1, so the timer's
 * onFinish does not launch MainActivity a second time, and onDestroy cancels the timer and
 * dismisses any loading dialog.
 */
package com.zs.zyb.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.statusbar.StatusBarUtil
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

class SplashActivity : ToolbarBaseActivity() {
    //唯一区分null为默认，1为点击进入
    var type: Int? = null
    private val mGson: Gson by lazy { Gson() }
    private var token: String? = null
    var loadingDialog: Dialog? = null
    private var countDownTimer: CountDownTimer? = null


    //控件初始化，属性初始化等
    override fun initView() {
        //透明状态栏
        StatusBarUtil.translucentStatusBar(this, true)
        // A missing key returns the empty default, which leads to the consent branch. The cast
        // means a stored non-String value would throw here.
        token = SPUtil.get(this, "access_token", "") as String
        if (token.isNullOrEmpty()) {
            val contentView = layoutInflater.inflate(R.layout.dialog_login_issue_agree, null)
            val dialog = NoTitleDialog(this, contentView, R.style.DialogTheme1, 272.0f, 0.0f)
            val loginIssueTv = dialog.findViewById<TextView>(R.id.tv_login_issue_detail2)
            val str = getString(R.string.string_privacy_policy)
            val builder = SpannableStringBuilder(str)
            val agreeIssueSpan = UserAgreementSpan(this)
            // Both spans use character offsets into the resource string with an exclusive end, so
            // this one covers indices 4 to 9. If the string is shorter than 17 characters, setSpan
            // throws.
            builder.setSpan(agreeIssueSpan, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val agreePrivacySpan = PrivacyPolicySpan(this)
            builder.setSpan(agreePrivacySpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loginIssueTv.text = builder
            // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
            loginIssueTv.movementMethod = LinkMovementMethod.getInstance()
            dialog.setOnDialogListener(object : DialogListener {
                override fun negative() {
                    dialog.dismiss()
                    // No other screen has been started at this point, so declining simply ends the
                    // splash.
                    finish()
                }

                override fun positive() {
                    dialog.dismiss()
                    val countDownTime = findViewById<TextView>(R.id.tv_splash_count_time)
                    // The countdown starts only after the user agrees. It runs 5 s and updates the
                    // label once per second; onDestroy cancels it.
                    countDownTimer = MyCountDownTimer( 5000, 1000, countDownTime).start()
                }
            })
            dialog.setCancelable(true)
            dialog.show()
        } else {
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    //控件监听事件写在这里
    override fun initListener() {
        super.initListener()
        //跳过
        var skipTv = findViewById<Button>(R.id.btn_go_into)

        // Skip can also be tapped while the consent dialog is up or before any countdown exists,
        // and it still goes to MainActivity.
        skipTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                // finish() does not stop this method, so the flag below is still set, and onFinish
                // checks it because the timer may fire before onDestroy cancels it.
                finish()
                //标记已点击进入，倒计时结束时不再跳转
                type = 1
            }
        })


    }

    /*标题栏设置*/
    override fun initTotalBar() {
        super.initTotalBar()
        var totalBar = findViewById<View>(R.id.il_title_bar)
        totalBar.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    //完成销毁 Activity 的操作
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish from starting MainActivity after destruction. The timer is
        // null when the user never agreed, hence the safe call.
        countDownTimer?.cancel()
        stopLoadingDialog()

    }


    /**
     * 定时1s任务
     */
    private inner class MyCountDownTimer(
        millisInFuture: Long, countDownInterval: Long, tv: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The label is held by the inner timer, which also reads type and starts activities
         * through the enclosing SplashActivity.
         */
        internal var tv = tv
        override fun onFinish() {
            //                广告倒计时结束之后执行的代码
            tv.visibility = View.GONE
            // For example, skip tapped with 3 s left sets type to 1, so here only a log line is
            // written and MainActivity is not opened twice.
            if (type != 1) {
                var intent = Intent()
                intent.setClass(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                Log.i(TAG, "onFinish: ")
            }
        }

        /**
         * Integer division floors the value, so 4987 ms remaining shows as "4s".
         */
        override fun onTick(millisUntilFinished: Long) {
            //            广告倒计时显示剩余秒数
            tv.text = "" + millisUntilFinished / 1000 + "s"
        }
    }

    private class UserAgreementSpan(private val context: Context) : ClickableSpan() {
        /**
         * The context passed in is the activity, so startActivity needs no new-task flag. The
         * extras tell ZybWebViewActivity which page to load and its type.
         */
        override fun onClick(widget: View) {
            val intent = Intent()
            intent.putExtra("h5_page_url", "http://adv-assets.example/advert/agreement/agentment.html")
            intent.putExtra("h5_page_type", "userIssue")
            intent.setClass(context, ZybWebViewActivity::class.java)
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }

    private class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent()
            intent.putExtra("h5_page_url", "http://adv-assets.example/advert/private.html")
            intent.putExtra("h5_page_type", "issuePrivate")
            intent.setClass(context, ZybWebViewActivity::class.java)
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }

    private fun showLoadingDialog() {
        // This sets loadingDialog, which stopLoadingDialog and onDestroy dismiss later.
        Log.i(TAG, "showLoadingDialog: ")
        loadingDialog = DialogUtil.loading(this, "正在登录...")
        // The dialog is shown only when DialogUtil returned one with a context.
        if (loadingDialog?.context != null) loadingDialog?.show()
    }

    private fun stopLoadingDialog() {
        // This does nothing when no loading dialog was ever created.
        if (loadingDialog?.context != null) loadingDialog?.dismiss()
    }

}
