/*
 * Signs in through the app's Retrofit extensions against StubBackend and checks the result codes
 * and how tokens behave. login asks for an SMS code, takes the six-digit code from the last SMS
 * the backend holds for that number, and logs in with it. It then checks that the same code is
 * refused a second time. failureCode subscribes with HttpBaseCallback and parses the body handed
 * to onFailure as HttpErrorMessage, so refusals are compared by their code.
 */
package com.zs.zyb.net

import com.google.gson.Gson
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.checkIsFirstLogin
import com.zs.zyb.net.extension.getPassInfoByAccount
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.net.extension.sendVerifyCode
import com.zs.zyb.net.extension.userLogout
import com.zs.zyb.net.extension.userRegisterAndLoginApp
import com.zs.zyb.stub.backend.StubBackend
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in through the app's net layer against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BackendLoginTest {
    private val backend = StubBackend.shared
    private val helper = RetrofitHelper.instance

    /** The code of the error body that HttpBaseCallback hands to onFailure, or null on success. */
    private fun <T> failureCode(call: Flowable<T>): Int? {
        // body is read right after subscribe returns, so this sees only a call that has already
        // delivered by then; null means onFailure was not called.
        var body: String? = null
        call.subscribe(object : HttpBaseCallback<T>() {
            override fun onSuccess(t: T) {}
            override fun onFailure(t: String?) {
                body = t
            }
        })
        return body?.let { Gson().fromJson(it, HttpErrorMessage::class.java).code }
    }

    private fun login(mobile: String): String {
        assertEquals(0, helper.sendVerifyCode(mobile, "login").blockingFirst().code)
        // The first run of six digits in the SMS text is taken as the code.
        val code = Regex("\\d{6}").find(backend.lastSms(mobile)!!)!!.value
        val answer = helper.userRegisterAndLoginApp("login", mobile, code, "").blockingFirst()
        assertEquals(0, answer.code)
        assertEquals(mobile, answer.data!!.userInfo!!.account)
        // The code is used up by the login.
        assertEquals(1002, failureCode(helper.userRegisterAndLoginApp("login", mobile, code, "")))
        return answer.data!!.accessToken!!.access_token!!
    }

    @Test
    fun loginWithTheTextedCodeGivesATokenThatLaterCallsCarry() {
        val mobile = "13900000001"
        // isFristLogin is true before the first login and false afterwards.
        assertEquals(true, helper.checkIsFirstLogin(mobile).blockingFirst().data!!.isFristLogin)
        assertEquals(1002, failureCode(helper.userRegisterAndLoginApp("login", mobile, "000000", "")))

        val token = login(mobile)
        assertEquals(false, helper.checkIsFirstLogin(mobile).blockingFirst().data!!.isFristLogin)
        val passInfo = helper.getPassInfoByAccount("Bearer $token", mobile).blockingFirst()
        assertEquals(0, passInfo.code)
        assertEquals("0", passInfo.data!!.isGoldAgent)
        // Each login issues a new token.
        assertNotEquals(token, login(mobile))
    }

    @Test
    fun protectedCallsWithoutALiveTokenAnswer2012() {
        // An empty or unknown bearer token is answered with 2012.
        assertEquals(2012, failureCode(helper.getZyCoinDetail("Bearer ")))
        assertEquals(2012, failureCode(helper.getZyCoinDetail("Bearer not-a-token")))

        val token = login("13900000002")
        assertEquals(null, failureCode(helper.getZyCoinDetail("Bearer $token")))
        // Before logout the token works; after userLogout the same call gets 2012.
        assertEquals(0, helper.userLogout(token, "Bearer $token").blockingFirst().code)
        assertEquals(2012, failureCode(helper.getZyCoinDetail("Bearer $token")))
    }
}
