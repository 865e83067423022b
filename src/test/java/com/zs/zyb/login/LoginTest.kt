/*
 * Drives ZybLoginActivity and ZybRegisterActivity through typing, clicks and dialogs. The
 * six-digit code is read from the SMS the stub backend records for each number. Results are
 * checked through the token and user JSON stored in SPUtil, the toasts, and the queue of started
 * activities. Network answers arrive off the main thread, so waitFor idles the main looper until
 * each effect shows. The countdown on the code button is advanced with looper.idleFor on the
 * looper's virtual clock.
 */
package com.zs.zyb.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.login.ZybRegisterActivity
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.mine.settings.AboutUsActivity
import com.zs.zyb.utils.SPUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Logging in and registering with a phone number and the texted code. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Assigned in setUp from StubBackend.shared and used to read texted codes.
     */
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = StubBackend.shared
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Drains every queued started intent, oldest first, until the queue returns null. Later calls
     * therefore see only intents started after this one, and single() asserts exactly one was
     * started.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    private fun Activity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Clicks the positive button of the latest dialog; fails if no dialog was shown.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()

    /**
     * Waits until the backend holds an SMS for the number, then takes the first run of six digits
     * in it as the code.
     */
    private fun textedCode(mobile: String): String {
        waitFor { backend.lastSms(mobile) != null }
        return Regex("\\d{6}").find(backend.lastSms(mobile)!!)!!.value
    }

    /**
     * Parses the user JSON that login stores under "user_info".
     */
    private fun storedUser() = Gson().fromJson(SPUtil[app, "user_info", ""] as String, UserLoginData::class.java)

    @Test
    fun aNewNumberLogsInWithTheTextedCodeAndAReferrer() {
        // Created before the login screen so the test can check that a successful login finishes
        // it too.
        val earlier = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(ZybLoginActivity::class.java).setup().get()
        val mobile = "13911110001"
        login.type(R.id.et_login_account, mobile)
        // The checks on a typed number finish asynchronously. For a number never logged in, the
        // agreement box, the referrer field and the issue link become visible.
        waitFor { login.shown(R.id.iv_login_check) }
        assertTrue(login.shown(R.id.til_register_pwd) && login.shown(R.id.tv_issue_message))

        login.click(R.id.btn_login_code)
        val code = textedCode(mobile)
        val codeButton = login.findViewById<TextView>(R.id.btn_login_code)!!
        // One virtual second after the code is requested, the button must count down and be
        // disabled. Sixty more seconds end the countdown and restore the plain label.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("重新获取59秒", codeButton.text)
        assertFalse(codeButton.isEnabled)
        looper.idleFor(Duration.ofSeconds(60))
        assertEquals("重新获取", codeButton.text)

        login.type(R.id.edt_login_verCode, code)
        // The referrer field takes the number signIn logs in with by default, and it must come
        // back as rfMobileno in the stored user.
        login.type(R.id.et_register_pwd, "13800000000")
        login.findViewById<CheckBox>(R.id.iv_login_check)!!.isChecked = true
        login.click(R.id.btn_login)
        confirm()
        waitFor { (SPUtil[app, "access_token", ""] as String).isNotEmpty() }
        assertEquals(mobile, storedUser().userInfo!!.account)
        assertEquals("13800000000", storedUser().userInfo!!.rfMobileno)
        // Exactly one activity, MainActivity, is started on success, with a toast, and both the
        // login screen and the screen opened earlier finish.
        assertEquals(MainActivity::class.java.name, started().single().component!!.className)
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(earlier.isFinishing && login.isFinishing)
    }

    @Test
    fun loginRefusesABadNumberAnUncheckedAgreementAndAWrongCode() {
        val login = Robolectric.buildActivity(ZybLoginActivity::class.java).setup().get()
        // An 11-digit number starting with 12 is refused with the same format toast on both the
        // code and login buttons, and no SMS is recorded for it.
        login.type(R.id.et_login_account, "12345678901")
        login.click(R.id.btn_login_code)
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast())
        login.type(R.id.edt_login_verCode, "123456")
        login.click(R.id.btn_login)
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast())
        assertNull(backend.lastSms("12345678901"))

        val mobile = "13911110002"
        login.type(R.id.edt_login_verCode, "")
        login.type(R.id.et_login_account, mobile)
        waitFor { login.shown(R.id.iv_login_check) }
        login.click(R.id.btn_login_code)
        // Picks a code that is guaranteed to differ from the texted one.
        val wrong = if (textedCode(mobile) == "000000") "000001" else "000000"
        login.type(R.id.edt_login_verCode, wrong)
        login.click(R.id.btn_login)
        // With the agreement unchecked, login stops at a toast before any confirmation dialog is
        // shown.
        assertEquals("请勾选同意用户使用协议", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        login.findViewById<CheckBox>(R.id.iv_login_check)!!.isChecked = true
        login.click(R.id.btn_login)
        confirm()
        // The server's refusal text is shown as a toast. Nothing is stored, no activity is
        // started, and the login screen stays open.
        waitFor { ShadowToast.getTextOfLatestToast() == "wrong verification code" }
        assertFalse(login.isFinishing)
        assertEquals("", SPUtil[app, "access_token", ""])
        assertTrue(started().isEmpty())

        // A number that has logged in before sees no referrer row and no agreement.
        login.type(R.id.et_login_account, "13800000000")
        // The referrer field is hidden together with the agreement box once the number is known.
        waitFor { !login.shown(R.id.iv_login_check) }
        assertFalse(login.shown(R.id.til_register_pwd))
    }

    @Test
    fun registerFromTheLoginScreenWithCodeAndReferrer() {
        val login = Robolectric.buildActivity(ZybLoginActivity::class.java).setup().get()
        login.click(R.id.tv_register)
        // The register link must start exactly one activity, the register screen, whose intent
        // then builds it.
        val opened = started().single()
        assertEquals(ZybRegisterActivity::class.java.name, opened.component!!.className)
        val register = Robolectric.buildActivity(ZybRegisterActivity::class.java, opened).setup().get()

        register.click(R.id.tv_issue_message)
        // The issue link may start more than one activity, so this picks the web view among them
        // by class and checks its h5_page_type.
        assertEquals("userIssue", started().single { it.component!!.className == ZybWebViewActivity::class.java.name }
            .getStringExtra("h5_page_type"))
        register.click(R.id.tv_register_login)
        assertEquals(ZybLoginActivity::class.java.name, started().single().component!!.className)

        val mobile = "13911110003"
        register.type(R.id.et_register_account, mobile)
        register.click(R.id.btn_register_code)
        // textedCode waits for the SMS the code button triggered before the code is typed.
        register.type(R.id.edt_register_verCode, textedCode(mobile))
        register.type(R.id.et_register_pwd, "13800000000")
        register.findViewById<CheckBox>(R.id.iv_register_check)!!.isChecked = true
        register.click(R.id.btn_register)
        confirm()
        waitFor { (SPUtil[app, "access_token", ""] as String).isNotEmpty() }
        assertEquals(mobile, storedUser().userInfo!!.account)
        assertEquals("13800000000", storedUser().userInfo!!.rfMobileno)
        assertEquals(MainActivity::class.java.name, started().single().component!!.className)
        // A successful registration stores the login exactly as logging in does, starts
        // MainActivity and finishes the register screen.
        assertTrue(register.isFinishing)
    }
}
