/*
 * Drives the account screens under settings through Robolectric and checks what they show, which
 * screen each row starts and when each button enables. Each test builds its activities with
 * Robolectric.buildActivity, then types into or clicks them through the helper extensions, and
 * reads started intents off the shadow application. The tap helper moves the shadow clock on by a
 * second before each click, so consecutive taps are not dropped as repeats; the phone test instead
 * clicks twice at one clock time to check that the repeat is dropped. PersonalInfoActivity reads
 * the user that signIn stores and the agent flags written through SPUtil when it is created.
 */
package com.zs.zyb.mine

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zs.zyb.R
import com.zs.zyb.login.signIn
import com.zs.zyb.ui.mine.settings.AccountSecurityActivity
import com.zs.zyb.ui.mine.settings.AddressManagementActivity
import com.zs.zyb.ui.mine.settings.ModifyLoginPwdActivity
import com.zs.zyb.ui.mine.settings.ModifyPhoneActivity
import com.zs.zyb.ui.mine.settings.NewReceiverAddressActivity
import com.zs.zyb.ui.mine.settings.PersonalInfoActivity
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.YxInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import com.zs.zyb.px2dip
import com.zs.zyb.utils.GlideUtil
import java.time.Duration
import android.app.Activity
import android.content.Intent
import android.os.Looper

/** The account screens under settings: personal info, account security, phone, password and addresses. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter rather than a stored value, so every access returns the application Robolectric set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the one intent that the click started; any intent left queued from an earlier step
     * also makes it fail.
     */
    private fun Activity.tap(id: Int): Intent {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // taps on different rows lie apart
        findViewById<View>(id)!!.performClick()
        // generateSequence drains nextStartedActivity until it returns null, and single() throws
        // when the click started no screen or more than one.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().single()
    }

    /**
     * The outer id finds a settings row and tv_content_mine_item is looked up inside that row, so
     * the same inner id serves for every row.
     */
    private fun Activity.row(id: Int) = findViewById<View>(id)!!.findViewById<TextView>(R.id.tv_content_mine_item).text.toString()

    /**
     * Setting the text fires the screen's text watchers; idling the main looper then runs any work
     * they posted, so button states are current before the next assert.
     */
    private fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id)!!.text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun personalInfoAndAccountSecurityShowTheStoredUser() {
        // signIn stores the user that PersonalInfoActivity and AccountSecurityActivity read when
        // they are created.
        signIn()
        val info = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        assertEquals("Demo", info.row(R.id.mt_nick_name_info))
        assertEquals("13800000000", info.row(R.id.mt_account_personal_info))
        // With no agent flags stored, the roles row stays empty.
        assertEquals("", info.row(R.id.mt_roles_personal_info))
        // The flags are read only at creation, so a second activity is built after writing them;
        // isGoldAgent "1" with isGroupAgent "0" selects the role text asserted below.
        SPUtil.put(app, "isGoldAgent", "1")
        SPUtil.put(app, "isGroupAgent", "0")
        val agent = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        assertEquals("金牌代理", agent.row(R.id.mt_roles_personal_info))

        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        assertEquals("13800000000", security.row(R.id.mt_modify_phone_number_acount_sec))
        // The phone row and the password row each start their own screen; the component class name
        // identifies the target activity.
        assertEquals(ModifyPhoneActivity::class.java.name, security.tap(R.id.mt_modify_phone_number_acount_sec).component!!.className)
        assertEquals(ModifyLoginPwdActivity::class.java.name, security.tap(R.id.mt_modify_login_pwd_acount_sec).component!!.className)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun inputViewsTakeSizesInPixelsAndViewHelpersKeepTheirInput() {
        // At xhdpi 1dp and 1sp are 2px.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.input_title_size, "12sp")
            .addAttribute(R.attr.input_hint_text_size, "13sp").build()
        val sized = YxInputView(app, attrs)
        // textSize is in pixels: at density 2, 12sp gives 24px for the title and 13sp gives 26px
        // for the hint-sized edit text.
        assertEquals(24f, sized.findViewById<TextView>(R.id.tv_title_new_addr)!!.textSize, 0f)
        assertEquals(26f, sized.getAppCompatEditText().textSize, 0f)
        // Built without attributes, the edit text falls back to a default of 30px, that is 15sp at
        // this density.
        val inCode = YxInputView(app)
        assertEquals(30f, inCode.getAppCompatEditText().textSize, 0f)
        // px2dip divides by the density: 10px at density 2 gives 5.
        assertEquals(5, inCode.px2dip(app, 10))
        // The base Glide options carry no transformation.
        assertFalse(GlideUtil().baseoptions.isTransformationSet)
    }

    @Test
    fun changingThePhoneTakesTwoStepsAndBackReturnsToTheFirst() {
        // The screen opens on its first step; next needs both an accepted phone number and a code.
        val phone = Robolectric.buildActivity(ModifyPhoneActivity::class.java).setup().get()
        val next = phone.findViewById<View>(R.id.btn_next_modify_phone)!!
        phone.type(R.id.cet_phone_num_modify_phone, "12345678901")
        phone.type(R.id.cet_code_modify_phone, "1234")
        // The first number typed is not accepted, so next stays disabled even though a code is
        // present; the second number enables it.
        assertFalse(next.isEnabled)
        phone.type(R.id.cet_phone_num_modify_phone, "13800000000")
        assertTrue(next.isEnabled)
        // A quick second tap adds the second step once, so one back leaves it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Both clicks land at the same clock time.
        next.performClick()
        next.performClick()
        // Idling commits the fragment transaction, so findFragmentByTag can see the second step.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(phone.supportFragmentManager.findFragmentByTag("NEW_PHONE_NUMBER_FRAGMENT")!!.isVisible)

        // Back is delivered through onKeyUp, as the screen handles it; it removes the second step
        // and leaves the activity running.
        phone.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, phone.supportFragmentManager.findFragmentByTag("NEW_PHONE_NUMBER_FRAGMENT"))
        assertFalse(phone.isFinishing)

        // A second after the earlier clicks, next is accepted again and reopens the second step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = phone.findViewById<View>(R.id.btn_confirm_new_phone_num)!!
        phone.type(R.id.cet_phone_num_new_phone_nume, "13900000009")
        // The confirm button needs both a new number and a code.
        assertFalse(confirm.isEnabled)
        phone.type(R.id.cet_code_new_phone_num, "5678")
        assertTrue(confirm.isEnabled)
        // Confirming with both fields filled finishes the activity.
        confirm.performClick()
        assertTrue(phone.isFinishing)
    }

    @Test
    fun theThreePasswordFieldsEnableTheButton() {
        val pwd = Robolectric.buildActivity(ModifyLoginPwdActivity::class.java).setup().get()
        val button = pwd.findViewById<View>(R.id.btn_confirm_modify_login_pwd)!!
        pwd.type(R.id.aet_old_pwd_modify_login_pwd, "old")
        pwd.type(R.id.aet_new_pwd_modify_login_pwd, "new")
        // Old and new passwords alone are not enough; the button enables only once the confirm
        // field also has text.
        assertFalse(button.isEnabled)
        pwd.type(R.id.aet_confim_pwd_modify_login_pwd, "new")
        assertTrue(button.isEnabled)
        // Clicking the enabled button finishes the screen.
        button.performClick()
        assertTrue(pwd.isFinishing)
    }

    @Test
    fun addressesCanBeMadeDefaultDeletedEditedAndAdded() {
        // The list is filled when the activity is created.
        val list = Robolectric.buildActivity(AddressManagementActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_addr_management)!!
        // RecyclerView creates row views only after it is measured and laid out, so relayout runs
        // after each change before the rows are read.
        fun relayout() {
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 480, 1600)
        }
        // Reads the default checkbox of each laid-out child, in screen order.
        fun defaults() = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.cb_set_default_addr_manage_item).isChecked }
        relayout()
        // The third address starts as the default.
        assertEquals(listOf(false, false, true, false), defaults())
        // Checking the first row makes it the only default and clears the third.
        rows.getChildAt(0).findViewById<View>(R.id.cb_set_default_addr_manage_item).performClick()
        relayout()
        assertEquals(listOf(true, false, false, false), defaults())
        // Deleting the fourth row leaves three items in the adapter.
        rows.getChildAt(3).findViewById<View>(R.id.tv_delete_addr_manage_item).performClick()
        relayout()
        assertEquals(3, rows.adapter!!.itemCount)

        // Edit starts NewReceiverAddressActivity; building that activity from the same intent
        // fills its fields with the chosen address.
        rows.getChildAt(0).findViewById<View>(R.id.tv_edit_addr_manage_item).performClick()
        val edit = generateSequence { shadowOf(app).nextStartedActivity }.toList().single()
        assertEquals(NewReceiverAddressActivity::class.java.name, edit.component!!.className)
        val editing = Robolectric.buildActivity(NewReceiverAddressActivity::class.java, edit).setup().get()
        fun Activity.field(id: Int) = findViewById<YxInputView>(id)!!.getAppCompatEditText()
        assertEquals("李明1", editing.field(R.id.yiv_receiver_new_addr).text.toString())
        // The first address is now the default, so the edit screen's checkbox is set.
        assertTrue(editing.findViewById<CheckBox>(R.id.cb_set_default_new_addr)!!.isChecked)

        // The toolbar's right text opens an empty NewReceiverAddressActivity; tap hands back its
        // intent.
        val added = Robolectric.buildActivity(NewReceiverAddressActivity::class.java, list.tap(R.id.tv_right_toolbar)).setup().get()
        val save = added.findViewById<View>(R.id.btn_save_addr_new_addr)!!
        added.field(R.id.yiv_receiver_new_addr).setText("王五")
        added.field(R.id.yiv_phone_num_new_addr).setText("1380000")
        added.field(R.id.yiv_region_new_addr).setText("示例省示例市")
        added.field(R.id.yiv_detail_addr_new_addr).setText("示例路2号")
        // With all four fields filled but a short phone number, save stays disabled; a full-length
        // number enables it.
        assertFalse(save.isEnabled)
        added.field(R.id.yiv_phone_num_new_addr).setText("13800000000")
        assertTrue(save.isEnabled)
    }
}
