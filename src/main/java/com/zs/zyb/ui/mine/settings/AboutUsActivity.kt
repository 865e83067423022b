/*
 * Fills the about screen with the app name and version, and sends three text links to one shared
 * web-view screen. Each link builds an explicit Intent with a page address under "h5_page_url" and
 * a page kind under "h5_page_type", then starts ZybWebViewActivity. The three handlers differ only
 * in those two values.
 */
package com.zs.zyb.ui.mine.settings

import android.content.Intent
import android.util.Log
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.APKVersionInfoUtils

class AboutUsActivity: ToolbarBaseActivity() {
    override fun initView() {
        Log.i(TAG, "initView: ")
        findViewById<TextView>(R.id.tv_title_name).text = "关于我们"
        // The label joins the app name resource, the letter "V" and the result of
        // APKVersionInfoUtils.getVersionName, so a version name "1.2.0" is shown as "<app name>
        // V1.2.0".
        findViewById<TextView>(R.id.tv_about_us_version).text =
            "${resources.getString(R.string.app_name)} V${APKVersionInfoUtils.getVersionName(this)}"
    }

    override fun initListener() {
        // The base class's listeners are set up first, before this screen adds its own.
        super.initListener()
        findViewById<TextView>(R.id.tv_about_us_update_version).setOnClickListener { }
        findViewById<TextView>(R.id.tv_about_us_to_office_website).setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url", "https://official.example/index/")
            intent.putExtra("h5_page_type", "officeWebsite")
            intent.setClass(this, ZybWebViewActivity::class.java)
            startActivity(intent)
        }
        // Same key pair as the website link; only the address and the page kind change.
        findViewById<TextView>(R.id.tv_about_us_issue).setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url", "http://static.example/advert/agreement/agentment.html")
            intent.putExtra("h5_page_type", "userIssue")
            intent.setClass(this, ZybWebViewActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_about_us_ys).setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url", "http://static.example/advert/private.html")
            intent.putExtra("h5_page_type", "issuePrivate")
            intent.setClass(this, ZybWebViewActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 检查app版本
     */
    fun checkVersion() {

    }

    /**
     * Every id looked up in initView and initListener must exist in this layout, or the unchecked
     * findViewById result is null and the call on it fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
