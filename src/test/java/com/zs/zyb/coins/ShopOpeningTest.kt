/*
 * Walks the shop opening flow from the Mine tab of MainActivity. It goes from the introduction
 * screen, through the form where two licence pictures are picked, to the shop settings screen with
 * its two product tabs, and then to editing the first product. Every screen is built from the
 * intent the previous click started, taken through opened, so the steps must stay in this order.
 * Picture picking is answered by delivering a file result to the activity. Native graphics mode
 * lets that picture really be decoded, so the ImageView gains a drawable.
 */
package com.zs.zyb.coins

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zs.zyb.R
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.mine.storemanagement.EditShopActivity
import com.zs.zyb.ui.mine.storemanagement.FillShopInfoActivity
import com.zs.zyb.ui.mine.storemanagement.PendingFragment
import com.zs.zyb.ui.mine.storemanagement.ShopIntroductionActivity
import com.zs.zyb.ui.mine.storemanagement.ShopSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.zs.zyb.material.MaterialTestSupport
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

// Native graphics, so that the picked picture is really decoded into the ImageView.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ShopOpeningTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        StubBackend.shared
        // Runs before every test together with the backend access above.
        MaterialTestSupport.forgetFileProviderPaths()
    }

    /**
     * Pops the most recently queued started intent and fails unless it targets the expected
     * activity. The intent is returned so it can be passed to buildActivity.
     */
    private fun opened(expected: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(expected.name, intent.component!!.className)
        return intent
    }

    /** Taps the picture, answers the picker with a picture file, and returns the ImageView. */
    private fun pick(activity: Activity, id: Int): ImageView {
        // Writes an 8 by 6 PNG into the cache directory; both pickers reuse this file, overwriting
        // it each time.
        val picture = File(app.cacheDir, "licence.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = activity.findViewById<ImageView>(id)!!
        // The view must start without a drawable, so the non-null check after picking proves the
        // picked file was loaded.
        assertNull(view.drawable)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click must have started an ACTION_GET_CONTENT picker for a result. receiveResult
        // answers that same intent with RESULT_OK and the file's Uri, and the idle lets the
        // activity finish loading the picture.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    @Test
    fun openingAShopGoesFromTheIntroThroughLicencePicturesToTheShopsProducts() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        main.findViewById<View>(R.id.cl_open_shop)!!.performClick()
        val intro = Robolectric.buildActivity(ShopIntroductionActivity::class.java, opened(ShopIntroductionActivity::class.java)).setup().get()
        assertEquals("我要开通易货店铺", intro.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
        intro.findViewById<View>(R.id.btn_shop_open)!!.performClick()
        // The open button finishes the introduction screen as it starts the form.
        assertTrue(intro.isFinishing)

        val fill = Robolectric.buildActivity(FillShopInfoActivity::class.java, opened(FillShopInfoActivity::class.java)).setup().get()
        assertNotNull(pick(fill, R.id.iv_business_license).drawable)
        assertNotNull(pick(fill, R.id.iv_food_business_license).drawable)
        // Submitting with both pictures picked starts ShopSettingsActivity, which opened checks
        // next.
        fill.findViewById<View>(R.id.btn_shop_submit_check)!!.performClick()

        val settings = Robolectric.buildActivity(ShopSettingsActivity::class.java, opened(ShopSettingsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = settings.findViewById<TabLayout>(R.id.tl_store)!!
        assertEquals(listOf("上架商品", "待上架商品"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_store_tabs)!!.text.toString() })
        // The pager holds one PendingFragment per tab, and both lists must show 11 products once
        // the looper has idled.
        val pages = settings.supportFragmentManager.fragments.filterIsInstance<PendingFragment>()
        assertEquals(2, pages.size)
        val lists = pages.map { it.requireView().findViewById<SwipeRecyclerView>(R.id.rv_store_detail)!! }
        lists.forEach { assertEquals(11, it.adapter!!.itemCount) }
        // Selecting the second tab must move the pager to page 1.
        tabs.getTabAt(1)!!.select()
        assertEquals(1, settings.findViewById<ViewPager>(R.id.vp_store)!!.currentItem)

        val products = lists[0]
        // Lays out the first page's list at 480 by 800 so that row 0 has a view holder to click.
        products.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        products.layout(0, 0, 480, 800)
        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking a product opens EditShopActivity with its edit title.
        val edit = Robolectric.buildActivity(EditShopActivity::class.java, opened(EditShopActivity::class.java)).setup().get()
        assertEquals("编辑商品", edit.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
    }
}
