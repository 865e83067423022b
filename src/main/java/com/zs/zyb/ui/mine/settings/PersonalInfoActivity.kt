/*
 * Shows the logged-in user's role, nickname, account and avatar from values stored through SPUtil.
 * initView reads the cached role flags first and, only when both are empty, derives the role from
 * the user_info JSON via Gson. Nickname, account and avatar always come from that JSON. A sticky
 * EventBus subscriber only logs UserInfoEvent.
 */
package com.zs.zyb.ui.mine.settings

import android.util.Log
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.ui.main.event.UserInfoEvent
import com.zs.zyb.utils.SPUtil
import kotlinx.android.synthetic.main.activity_personal_info.*
import org.greenrobot.eventbus.Subscribe

/**
 * 个人信息
 */
class PersonalInfoActivity : ToolbarBaseActivity() {
    private val titleText by lazy {
        resources.getString(R.string.personal_information)
    }
    private var userLoginData: String?=null
    private var userLogin:UserLoginData?=null
    private val mGson by lazy {
        Gson()
    }

    override fun getTAG(): String? {
        return super.getTAG()
    }
    override val mTitleText: String get() = titleText

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun initView() {
        registerEventBus()
        // The "" defaults keep the String casts valid when a key was never written. An empty
        // user_info leaves nickname, account and avatar unset.
        userLoginData = SPUtil.get(this, "user_info", "") as String
        val isGoldAgent = SPUtil.get(this, "isGoldAgent", "") as String
        val isGroupAgent = SPUtil.get(this, "isGroupAgent", "") as String
        // Both branches map roles the same way: "0"/"0" gives no label, "1"/"0" gives 金牌代理, and
        // any other pair gives 集团代理. For example, "1"/"1", or "" and "0" when only one cached flag
        // is set, both fall through to 集团代理.
        if(isGoldAgent.isEmpty() &&
            isGroupAgent.isEmpty()){
            if (!userLoginData.isNullOrEmpty()) {
                userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
                var goldAgent = userLogin?.userInfo?.isGoldAgent
                var groupAgent = userLogin?.userInfo?.isGroupAgent
                // Fields missing from the JSON arrive as null, so they also fall through to 集团代理.
                if (goldAgent =="0"&&groupAgent == "0"){
                    mt_roles_personal_info.setContenText("")
                }else if (goldAgent == "1" && groupAgent == "0"){
                    mt_roles_personal_info.setContenText("金牌代理")
                }else{
                    mt_roles_personal_info.setContenText("集团代理")
                }
            }
        }else{
            if (isGoldAgent =="0"&&isGroupAgent == "0"){
                mt_roles_personal_info.setContenText("")
            }else if (isGoldAgent == "1" && isGroupAgent == "0"){
                mt_roles_personal_info.setContenText("金牌代理")
            }else{
                mt_roles_personal_info.setContenText("集团代理")
            }
        }
        if (!userLoginData.isNullOrEmpty()) {
            // Parsed again even when the role branch already parsed it, so userLogin is always set
            // here whenever user_info is non-empty.
            userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
            mt_nick_name_info.setContenText(userLogin?.userInfo?.nickName)
            mt_account_personal_info.setContenText(userLogin?.userInfo?.account)
            // An empty or missing headImg shows the bundled default avatar instead of loading
            // through Glide.
            if (!userLogin?.userInfo?.headImg.isNullOrEmpty()){
                Glide.with(this).load(userLogin?.userInfo?.headImg).into(iv_avatar)
            }else{
                iv_avatar.setImageResource(R.mipmap.mine_avatar)
            }
        }
    }

    /**
     * Because it is sticky, once registered it also receives the latest UserInfoEvent posted
     * before this screen opened. It only logs the event.
     */
    @Subscribe(sticky = true)
    fun getUserInfo(userInfo: UserInfoEvent) {
        Log.i(TAG,"getUserInfo: ${userInfo.toString()}")
    }
}
