package com.zs.zyb.login

import android.os.Looper
import com.google.gson.Gson
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.extension.sendVerifyCode
import com.zs.zyb.net.extension.userRegisterAndLoginApp
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in at the stand-in through the app's own calls and stores the login as the login screen does; gives the token. */
fun signIn(mobile: String = "13800000000"): String {
    val backend = StubBackend.shared
    val helper = RetrofitHelper.instance
    helper.sendVerifyCode(mobile, "login").blockingFirst()
    val code = Regex("\\d{6}").find(backend.lastSms(mobile)!!)!!.value
    val data = helper.userRegisterAndLoginApp("login", mobile, code, "").blockingFirst().data!!
    val app = RuntimeEnvironment.getApplication()
    SPUtil.put(app, "user_info", Gson().toJson(data))
    SPUtil.put(app, "access_token", data.accessToken!!.access_token)
    return data.accessToken!!.access_token!!
}

/** Runs the main looper until the condition holds (network answers arrive on the io thread first). */
fun waitFor(what: String = "condition", millis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(50)
    }
}
