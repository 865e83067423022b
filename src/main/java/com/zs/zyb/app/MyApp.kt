/*
 * Starts the UI, web and photo-selector helpers when the process starts, and holds shared session
 * state in memory: the user, login data, token and last map location, plus one lazily built Gson.
 */
package com.zs.zyb.app

import android.app.Application

import com.amap.api.location.AMapLocation
import com.bravitor.web.WebInstance
import com.google.gson.Gson
import com.kelin.photoselector.PhotoSelector
import com.zs.zyb.net.bean.login.AccessToken
import com.zs.zyb.net.bean.login.UserInfo
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.utils.UiUtil

class MyApp : Application() {

    var userInfo: UserInfo? = null

    var userLoginData: UserLoginData? = null

    var accessToken: AccessToken? = null

    val mGson : Gson by lazy { Gson()}

    var mapLocation : AMapLocation? = null

    companion object {
        var instance : MyApp? = null
        /**
         * Throws a NullPointerException if called before onCreate has set instance.
         */
        fun instance() = instance!!
    }

    override fun onCreate() {
        super.onCreate()
        UiUtil.init(this)
        WebInstance.initWeb(this)
        PhotoSelector.init(this, "$packageName.fileProvider", true)
        // This is assigned last, so code run by the three init calls above cannot use instance().
        instance = this
    }
}
