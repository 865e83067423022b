/*
 * Drives a WeChat sign-in from the login screen's WeChat button, through WXEntryActivity, to
 * binding a phone number and landing on MainActivity. The WeChat side is simulated by building the
 * intent the WeChat app would deliver, with its checksum computed by the SDK's own routine. After
 * each step, the activities that step started are drained from the application shadow, so each
 * single() assertion sees only the screens that step opened. A second auth with the same code,
 * after local storage is wiped, checks that the binding has lasted.
 */
package com.zs.zyb.login

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zs.zyb.R
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.login.ZybWeChatRegisterActivity
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signing in with WeChat; the WeChat app's part is played by the answer it would send to WXEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    /**
     * Both getters are re-read on every use, so they always refer to the current test's
     * application and main looper.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // Reading StubBackend.shared creates the shared backend before any screen is built, so it
        // is ready before the first request.
        StubBackend.shared
    }

    /**
     * generateSequence stops at the first null, so this pops and returns, in order, every activity
     * started since the last call; a later call sees only newer starts.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** The auth answer as the WeChat app hands it to the app's WXEntryActivity. */
    private fun weChatAnswer(errCode: Int, code: String?): Intent {
        // errCode follows SendAuth's codes: the success path passes 0 with a code, while the
        // cancel test passes -2 and -4 with a null code.
        val resp = SendAuth.Resp().also { it.errCode = errCode; it.code = code; it.state = "wechat_sdk_demo_test" }
        val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        val sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT
        // toBundle writes the response fields as extras, and the _mmessage_* extras describe the
        // sender the entry activity checks.
        return Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    /**
     * Parses the user JSON stored under user_info; if nothing was stored, parsing yields null and
     * the test fails here instead of comparing accounts.
     */
    private fun storedAccount() =
        Gson().fromJson(SPUtil[app, "user_info", ""] as String, UserLoginData::class.java).userInfo!!.account

    @Test
    fun weChatSignInBindsANewAccountToAPhoneAndLaterLogsInAtOnce() {
        // Registering com.tencent.mm as installed lets the login click send the auth request to
        // WeChat.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val login = Robolectric.buildActivity(ZybLoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_weChat)!!.performClick()
        // The request goes to the WeChat package and asks for the snsapi_userinfo scope, and the
        // login screen finishes itself after sending it.
        val request = started().single()
        assertEquals("com.tencent.mm", request.component!!.packageName)
        assertEquals("snsapi_userinfo", SendAuth.Req(request.extras).scope)
        assertTrue(login.isFinishing)

        // A successful answer for an account not yet bound sends the entry screen on to the
        // register screen, with the openid as an extra.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer(0, "auth-code-1")).setup().get()
        waitFor { entry.isFinishing }
        val bind = started().single()
        assertEquals(ZybWeChatRegisterActivity::class.java.name, bind.component!!.className)
        assertTrue(bind.getStringExtra("openid")!!.isNotEmpty())

        // The register screen is built from the very intent the entry screen started, so it
        // receives the same openid.
        val register = Robolectric.buildActivity(ZybWeChatRegisterActivity::class.java, bind).setup().get()
        register.findViewById<TextView>(R.id.et_register_account)!!.text = "13911110004"
        register.findViewById<TextView>(R.id.et_register_pwd)!!.text = "13800000000"
        register.findViewById<CheckBox>(R.id.iv_register_check)!!.isChecked = true
        register.findViewById<View>(R.id.btn_register)!!.performClick()
        // Pressing register shows a confirmation dialog, and its positive button is what sends the
        // binding.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()
        waitFor { register.isFinishing }
        // Once registration finishes, every dialog it opened has been closed.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals("13911110004", storedAccount())
        assertEquals("13911110004", SPUtil[app, "phone", ""])
        assertEquals("13800000000", SPUtil[app, "rfmobileno", ""])
        assertEquals(MainActivity::class.java.name, started().single().component!!.className)

        // The same WeChat account later logs in without binding again.
        SPUtil.clear(app)
        // With the account bound, the same code now leads straight to MainActivity, with no
        // register step.
        val again = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer(0, "auth-code-1")).setup().get()
        waitFor { again.isFinishing }
        assertEquals(MainActivity::class.java.name, started().single().component!!.className)
        assertEquals("13911110004", storedAccount())
    }

    @Test
    fun aCancelledOrDeniedAuthClosesTheEntryScreen() {
        // -2 and -4 are SendAuth's user-cancel and auth-denied error codes.
        listOf(-2, -4).forEach {
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer(it, null)).setup().get()
            // Idling runs the tasks the entry screen posted, so its finish() has taken effect
            // before the check.
            looper.idle()
            assertTrue(entry.isFinishing)
        }
        // Neither answer started any screen.
        assertTrue(started().isEmpty())
    }
}
