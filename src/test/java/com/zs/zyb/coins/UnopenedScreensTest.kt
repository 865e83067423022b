/*
 * Opens MyGroupActivity, FreightTemplateActivity, EditFreightTemplateActivity and
 * ShoppingCartDetailActivity straight from an explicit intent, with no navigation or login before.
 * It checks each one set up its layout: the group screen by finding tv_title_name, and the other
 * three by the content frame holding exactly one child.
 */
package com.zs.zyb.coins

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.zs.zyb.R
import com.zs.zyb.ui.main.barter.shopping.ShoppingCartDetailActivity
import com.zs.zyb.ui.mine.group.MyGroupActivity
import com.zs.zyb.ui.mine.storemanagement.EditFreightTemplateActivity
import com.zs.zyb.ui.mine.storemanagement.FreightTemplateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnopenedScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the screen from an explicit intent with no extras; setup drives it to resumed, and
     * any exception there fails the test.
     */
    private fun open(screen: Class<out Activity>): Activity =
        Robolectric.buildActivity(screen, Intent(app, screen)).setup().get()

    @Test
    fun teamFreightTemplatesAndCartDetailOpenFromAnIntentWithTheirLayout() {
        assertNotNull(open(MyGroupActivity::class.java).findViewById(R.id.tv_title_name))
        for (screen in listOf(FreightTemplateActivity::class.java, EditFreightTemplateActivity::class.java, ShoppingCartDetailActivity::class.java)) {
            assertEquals(1, open(screen).findViewById<ViewGroup>(android.R.id.content)!!.childCount)
        }
    }
}
