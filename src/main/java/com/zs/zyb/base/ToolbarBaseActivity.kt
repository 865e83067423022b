/*
 * Base activity that places each subclass layout inside a shared toolbar layout, with a title bar
 * and back button, a time-based guard against repeated clicks, activity launches with slide
 * transitions, and optional EventBus registration. onCreate fixes the order: status bar colour,
 * base layout, child layout from getLayoutId, title bar, initView, initListener, then registration
 * with ActivityCollector. onDestroy undoes the EventBus and ActivityCollector registrations.
 */
package com.zs.zyb.base

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.ScreenUtil

import org.greenrobot.eventbus.EventBus

abstract class ToolbarBaseActivity : AppCompatActivity() {

    /**
     * This is the elapsedRealtime time of the last click let through. At 0 the first click passes
     * unless the device booted less than the interval ago.
     */
    private var mLastClickTime: Long = 0

    open val mTitleText by lazy {
         resources.getString(R.string.app_name)
    }

    open var mViewClickInterval = Constant.VIEW_CLICK_INTERVAL
    private var mExitTime: Long = 0


    /**
     * The JvmName avoids a JVM signature clash between this getter and getTAG(). The text uses
     * ToolbarBaseActivity's own name, so every subclass shares it.
     */
    @get:JvmName("tag")
    val TAG by lazy {
        "*********- ${ToolbarBaseActivity::class.java.simpleName} -*************"

    }

    open fun getTAG(): String? = TAG

    /**
     * Renamed on the JVM because the mTitleText getter already has the signature getMTitleText.
     */
    @JvmName("titleText")
    fun getMTitleText(): String = mTitleText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite),this)
        // The base layout must be set first, because initContentView looks up fl_root_view inside
        // it.
        setContentView(R.layout.activity_toolbar_base)
        initContentView(getLayoutId())
        initTotalBar()
        initView()
        initListener()
        ActivityCollector.addActivity(this)
    }

    abstract fun getLayoutId(): Int

    private fun initContentView(childActivityLayoutId: Int) {
        findViewById<FrameLayout>(R.id.fl_root_view)?.run {
            // With a null parent, the child root's layout_ attributes are ignored and FrameLayout
            // defaults apply.
            addView(LayoutInflater.from(this@ToolbarBaseActivity).inflate(childActivityLayoutId, null))
        }
    }

    abstract fun initView()

    open fun initTotalBar(){
        findViewById<View>(R.id.il_title_bar)?.let {
            findViewById<TextView>(R.id.tv_title_name).text = mTitleText
            findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
                finish()
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
            }
        }
    }

    /**
     * False for a click within mViewClickInterval ms of the last one let through.
     */
    open fun filterFastClick(): Boolean {
        val timeInMillis = SystemClock.elapsedRealtime()
        // With an interval of 500, clicks at 1000 and 1300 return true then false. A click at 1600
        // passes, because it is measured from 1000.
        if (timeInMillis - mLastClickTime < mViewClickInterval) {
            return false
        }
        mLastClickTime = timeInMillis
        return true
    }

    open fun <T : ToolbarBaseActivity> startActivity(intent: Intent,filterFastClick : Boolean=true,openTransition: Boolean = true){
        if (filterFastClick){
            if (!filterFastClick()) return
        }
        startActivity(intent)
        if (openTransition){
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left)
        }
    }

    open fun <T : ToolbarBaseActivity> startActivity(activity: ToolbarBaseActivity,clazz: Class<T>,filterFastClick : Boolean=true,openTransition: Boolean = true){
        if (filterFastClick){
            if (!filterFastClick()) return
        }
        val intent = Intent(activity, clazz)
        // This resolves to the platform startActivity(Intent), so the click filter is not applied
        // twice.
        startActivity(intent)
        if (openTransition){
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left)
        }
    }


    open fun initListener() {}

    /**
     * Subclasses that use EventBus must call this themselves; repeated calls register only once.
     */
    open fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        ActivityCollector.removeActivity(this)
    }
}
