/*
 * Shows a settings screen. It reads the stored access token and user JSON to decide whether the
 * logout row is shown and which avatar to load, and it sends each row click to another screen, a
 * dial intent, cache clearing or logout. Cache sizing and clearing run in GlobalScope coroutines
 * and report back through two LiveData fields observed in initView, so the views update on the
 * main thread. Logout goes from a confirm dialog to the userLogout request. That ends either by
 * wiping the stored login data and posting a sticky LogoutEvent, or by showing a login-again
 * dialog when the token is missing or rejected.
 */
package com.zs.zyb.ui.mine.settings

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.TOKEN_INVALID
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.userLogout
import com.zs.zyb.observe
import com.zs.zyb.showClearCacheDialog
import com.zs.zyb.toast
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.event.LogoutEvent
import com.zs.zyb.ui.main.event.UserInfoEvent
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.FileUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_zyb_setting.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ZybSettingActivity : ToolbarBaseActivity() {

    private var token: String? = null
    /**
     * Raw JSON read from the "user_info" key. It stays empty when nothing is stored, and then
     * userLogin stays null.
     */
    private var userLoginData: String? =null
    /**
     * Parsed user data. Logout takes its token from here, not from the token field, so a null
     * value sends the confirm path straight to loginAgain.
     */
    private var userLogin: UserLoginData?=null
    /**
     * Resolved on first access through mTitleText.
     */
    private val titleText: String by lazy { resources.getString(R.string.settings) }
    private val mCacheSizeLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val mCacheClearStateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val mGson: Gson by lazy { Gson() }
    var loadingDialog: Dialog? = null
    override fun initView() {
        // Registering first lets the sticky getLogout subscription receive a LogoutEvent that was
        // posted before this screen opened.
        registerEventBus()
        getCacheSize()
        // The postValue calls come from background coroutines, and observe delivers them on the
        // main thread.
        observe(mCacheSizeLiveData) { cacheSize -> mt_clear_cache_setting.setContenText(cacheSize) }
        observe(
            mCacheClearStateLiveData
        ) { success ->
            if (success) {
                // After a successful clear, the size is read again so the row shows the new,
                // smaller value.
                getCacheSize()
                toast(
                    this,
                    resources.getString(R.string.tips_cache_clear_success)
                )
            } else {
                toast(
                    this,
                    resources.getString(R.string.tips_cache_clear_failure)
                )
            }
        }

        // The default "" means a missing key yields an empty string rather than null. An empty
        // token hides the logout row.
        token = SPUtil.get(this, "access_token", "") as String
        if (token.isNullOrEmpty()){
            mt_log_out_setting .visibility=View.GONE
        }else{
            mt_log_out_setting.visibility=View.VISIBLE
        }
        userLoginData = SPUtil.get(this, "user_info", "") as String

        if (!userLoginData.isNullOrEmpty()){
            // When headImg is empty, the default avatar resource is used. When user_info itself is
            // empty, this whole block is skipped and the view keeps its layout image.
            userLogin=mGson.fromJson(userLoginData, UserLoginData::class.java)
            val headImg = userLogin?.userInfo?.headImg
            if (!TextUtils.isEmpty(headImg)) {
                Glide.with(this).load(headImg)
                    .into(iv_right_icon_mine_item)
            } else {
                iv_right_icon_mine_item.setImageResource(R.mipmap.mine_avatar)
            }
        }

    }

    /**
     * Private overload that passes this activity as the context to the two-argument startActivity,
     * so the click lambdas only name the target class.
     */
    private fun <T : ToolbarBaseActivity> startActivity(clazz: Class<T>) = startActivity(this, clazz)

    override fun initListener() {
        cl_mine_personal.setOnClickListener { startActivity(PersonalInfoActivity::class.java) }
        mt_account_secrity_setting.setOnClickListener { startActivity(AccountSecurityActivity::class.java) }
        mt_clear_cache_setting.setOnClickListener { showClearCacheDialog { clearCache() } }
        mt_addr_management_setting.setOnClickListener { startActivity(AddressManagementActivity::class.java) }
        mt_log_out_setting.setOnClickListener {
            logout()
        }
        mt_contact_service_setting.setOnClickListener {

            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:10000000000")
            startActivity(intent)

        }
        mt_about_us_setting.setOnClickListener { startActivity(AboutUsActivity::class.java) }
    }
    @Subscribe(sticky = true)
    fun getUserInfo(event: UserInfoEvent) {

    }
    @Subscribe(sticky = true)
    fun getLogout(event: LogoutEvent){
        Log.i(TAG, "getLogout: "+event.toString())
        // Only the exact text "logout" opens the confirm dialog. The LogoutEvent("logoutApp")
        // posted after a successful logout does not match, so it never reopens the dialog here.
        if (event.token.equals("logout")){
            logout()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_zyb_setting

    override val mTitleText: String get() = titleText

    private fun getCacheSize() {
        GlobalScope.launch { mCacheSizeLiveData.postValue(FileUtil.getTotalCacheSize(this@ZybSettingActivity)) }
    }

    private fun clearCache() {
        GlobalScope.launch { mCacheClearStateLiveData.postValue(FileUtil.clearCache(this@ZybSettingActivity)) }
    }

    private fun logout() {
        val contentView = layoutInflater.inflate(R.layout.dialog_logout, null)
        // Each call builds a new dialog from a freshly inflated layout. Nothing is reused between
        // clicks.
        val dialog = NoTitleDialog(this, contentView, R.style.DialogTheme1, 2 * 136f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
               dialog.dismiss()

                // A non-empty token is sent both as it is and inside the header. For example,
                // token "abc" gives the header "Bearer abc".
                val access_token = userLogin?.accessToken?.access_token
                if (!TextUtils.isEmpty(access_token)){
                    val authorization="Bearer ${userLogin?.accessToken?.access_token}"
                    userLogin?.accessToken?.access_token?.let { logoutApp(it,authorization) }
                }else{
                    Log.i(TAG, "positive: 获取token失败")
                    loginAgain()
                }
            }

        })
        dialog.setCancelable(true)
        dialog.show()
    }

     fun loginAgain() {
        val contentView = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(this, contentView, R.style.DialogTheme1, 2 * 136f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(this@ZybSettingActivity, ZybLoginActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * The request is subscribed on the io scheduler and observed on the main thread. Both
     * callbacks therefore run on the UI thread, where they dismiss the dialog and may start the
     * login-again prompt.
     */
    fun logoutApp(token: String, authorization: String) {
        showLoadingDialog()
        RetrofitHelper.getInstance().userLogout(token,authorization)
            .compose(FlowableTransformer<DataResponse<Any>, DataResponse<Any>> {
                it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            })
            .subscribe(object:HttpBaseCallback<DataResponse<Any>>(){
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: $t")
                   // Only code 0 counts as a completed logout. Any other code closes the loading
                   // dialog and shows the server's message, and the user stays logged in.
                   if (t.code==0){
                       Log.i(TAG, "onSuccess:userLogout $t")
                       stopLoadingDialog()
                       DialogUtil.showToast(this@ZybSettingActivity,"退出成功")
                       // After the stored login data is removed, a later initView reads an empty
                       // token and hides the logout row. Because the event is posted as sticky,
                       // subscribers registered later still receive it.
                       runOnUiThread {
                           SPUtil.clear(this@ZybSettingActivity)
                           SPUtil.remove(this@ZybSettingActivity,"access_token")
                           SPUtil.remove(this@ZybSettingActivity,"user_info")
                           Log.i(TAG, "onSuccess:   ${SPUtil.get(this@ZybSettingActivity, "access_token", "")}")
                           EventBus.getDefault().postSticky(LogoutEvent("logoutApp"))
                           finish()
                       }
                   } else {
                       stopLoadingDialog()
                       DialogUtil.showToast(this@ZybSettingActivity, "${t.message}")
                   }
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:userLogout $t")
                   // The failure text is parsed as an HttpErrorMessage JSON body; a null or plain
                   // text one (no connection, timeout) gives null. Only code 2012 leads to the
                   // login-again prompt.
                   val data= runCatching { mGson.fromJson(t, HttpErrorMessage::class.java) }.getOrNull()
                    Log.i(TAG, "onFailure: $data")
                    // The loading dialog is closed before the code is checked, so every failure
                    // dismisses it. Failures other than TOKEN_INVALID show no message.
                    stopLoadingDialog()
                  // code 2012: prompt the user to log in again
                  if (data?.code==TOKEN_INVALID){
                      Log.i(TAG, "onFailure:userLogout $t")
                      loginAgain()
                  }
                }

            })
    }
    /**
     * Each call replaces loadingDialog, so stopLoadingDialog only dismisses the most recent one.
     * The context check skips show when the dialog returned by DialogUtil.loading is null.
     */
    private fun showLoadingDialog() {
        Log.i(TAG, "showLoadingDialog: ")
        loadingDialog=DialogUtil.loading(this,"正在退出...")
        if (loadingDialog?.context!=null){
            loadingDialog?.show()
        }
    }
    fun stopLoadingDialog() {
            // A null loadingDialog makes this check false, so calling stop before any show does
            // nothing.
            if (loadingDialog?.context!=null){
                loadingDialog?.dismiss()
            }
    }

}
