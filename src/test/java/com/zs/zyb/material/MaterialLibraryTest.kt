/*
 * Exercises the material library screens: the three-tab hub, adding image and video materials
 * through the media picker, paging, deleting, the permission and expired-login paths, sticky
 * reload events and the material selection screen. Each test signs in with a different phone
 * number. Materials are created either through the add screen or, for setup, through
 * RetrofitHelper's own calls (seed). Lists are read by forcing a layout of their RecyclerView and
 * collecting the row titles. Network answers arrive on other threads, so checks go through
 * MaterialTestSupport.waitFor while the main looper runs, and SmartRefreshLayout's private
 * listeners are read by reflection so refresh and load-more can be triggered directly.
 */
package com.zs.zyb.material

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.material.MaterialTestSupport.login
import com.zs.zyb.material.MaterialTestSupport.mediaFile
import com.zs.zyb.material.MaterialTestSupport.pick
import com.zs.zyb.material.MaterialTestSupport.waitFor
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.mine.material.MaterialAddActivity
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.ZybMaterialLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog
import android.app.AlertDialog
import android.provider.Settings
import android.view.ViewGroup
import android.widget.VideoView
import com.github.chrisbanes.photoview.PhotoView
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.extension.addMaterialDetail
import com.zs.zyb.net.extension.queryMaterialList
import com.zs.zyb.net.extension.upLoadImageFile
import com.zs.zyb.net.extension.upLoadVideoFile
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.mine.material.MaterialMediaSelectActivity
import com.zs.zyb.ui.mine.material.fragment.ImagesMaterialDetailActivity
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.utils.SPUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.io.File
import java.lang.reflect.Proxy
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zs.zyb.ui.main.event.ProGroupDetailEvent
import com.zs.zyb.ui.mine.material.SelectMaterialActivity
import android.os.Looper
import java.time.Duration
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.view.IndustrySelectButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent

@RunWith(RobolectricTestRunner::class)
class MaterialLibraryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        StubBackend.shared
        // The default EventBus is replaced, so subscribers registered by screens from earlier
        // tests do not receive this test's events.
        MaterialTestSupport.freshEventBus()
    }

    /**
     * Each call builds a new hub activity through resume, so it loads its lists afresh.
     */
    private fun library() = Robolectric.buildActivity(ZybMaterialLibraryActivity::class.java).setup().get()

    private fun rows(activity: android.app.Activity, list: Int): List<String> {
        val rv = activity.findViewById<RecyclerView>(list)!!
        // Robolectric lays nothing out on its own, so without this exact 480x4000 measure and
        // layout the RecyclerView would have no child rows and childCount would stay 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        // Image rows carry tv_material_productName and video rows carry tv_material_product_video;
        // children with neither view, such as the empty view, are dropped, so an empty list yields
        // [].
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tv_material_productName)?.text?.toString()
            ?: rv.getChildAt(it).findViewById<TextView>(R.id.tv_material_product_video)?.text?.toString() }
    }

    @Test
    fun hubHasThreeTabsAndTheRightTitleFollowsTheTab() {
        login("13900001201")
        val hub = library()
        val tabs = hub.findViewById<TabLayout>(R.id.tl_material)!!
        assertEquals(listOf("推广组", "图片素材", "视频素材"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tabs).text.toString() })
        val right = hub.findViewById<TextView>(R.id.tv_title_right)!!
        // Each triple gives the tab index, the expected right-hand title and the add_material_type
        // extra; null stands for the group screen, which gets no such extra, and tab 0 comes last
        // so switching back to it is checked too.
        val expected = listOf(
            Triple(1, "添加图片素材", "image"), Triple(2, "添加视频素材", "video"), Triple(0, "添加推广组", null))
        for ((tab, title, type) in expected) {
            tabs.getTabAt(tab)!!.select()
            assertEquals(title, right.text.toString())
            right.performClick()
            // nextStartedActivity pops the intent, so each loop round sees only the screen its own
            // click started.
            val started = shadowOf(app).nextStartedActivity
            val screen = if (type == null) MaterialGroupAddActivity::class.java else MaterialAddActivity::class.java
            assertEquals(screen.name, started.component!!.className)
            assertEquals(type, started.getStringExtra("add_material_type"))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picked picture from its content URI
    fun uploadAnImageWithItsQualificationAndTheImageTabShowsIt() {
        login("13900001202")
        // With storage permissions granted, the picker opens at once, with no permission dialog.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val add = Robolectric.buildActivity(MaterialAddActivity::class.java, Intent().putExtra("add_material_type", "image")).setup().get()
        val submit = add.findViewById<View>(R.id.btn_material_add_upload_submit)!!
        submit.performClick()
        // The checks run in order: the title is checked first, and only then the file.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edt_material_title)!!.setText("Shop front")
        // "Shop front" has 10 characters, so the counter reads 10 out of a limit of 12.
        assertEquals("10/12", add.findViewById<TextView>(R.id.tv_edt_material_length)!!.text.toString())
        submit.performClick()
        assertEquals("请选择素材文件", ShadowToast.getTextOfLatestToast())

        add.findViewById<View>(R.id.iv_select_material_images)!!.performClick()
        pick(add, mediaFile("front.png"))
        // The upload runs off the main thread, and its success toast is the sign that it has
        // finished.
        waitFor("the image upload") { ShadowToast.showedToast("上传图片素材成功") }
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.iv_material_upload_img_result)!!.visibility)
        add.findViewById<View>(R.id.iv_select_material_qualification)!!.performClick()
        pick(add, mediaFile("licence.png"))
        waitFor("the qualification upload") { ShadowToast.showedToast("上传资质文件成功") }
        submit.performClick()
        // The add screen finishes only after the backend accepts the new material.
        waitFor("the material to be added") { add.isFinishing }
        assertEquals("添加素材成功", ShadowToast.getTextOfLatestToast())

        val hub = library()
        hub.findViewById<TabLayout>(R.id.tl_material)!!.getTabAt(1)!!.select()
        // A fresh hub loads the image tab, and the list must end up holding only the new title.
        waitFor("the image list") { rows(hub, R.id.rlv_images_material) == listOf("Shop front") }
    }

    /** Uploads and adds materials through the app's own net layer, as another device of the user would. */
    private fun seed(token: String, type: String, names: List<String>, videoTime: String = "") {
        // Type "0" means image and anything else means video; the same 64-byte file is uploaded
        // once for each name.
        val file = File(app.cacheDir, if (type == "0") "seed.png" else "seed.mp4")
        file.writeBytes(ByteArray(64))
        names.forEach {
            val up = if (type == "0") RetrofitHelper.instance.upLoadImageFile(file) else RetrofitHelper.instance.upLoadVideoFile(file)
            // Every upload returns a file id, which addMaterialDetail then attaches to a material
            // under the user's Bearer token; code 0 is the success answer.
            val id = up.blockingFirst().data!!.fileId!!
            assertEquals(0, RetrofitHelper.instance.addMaterialDetail("Bearer $token", it, id, type, "", videoTime).blockingFirst().code)
        }
    }

    private fun refreshLayout(activity: ZybMaterialLibraryActivity, id: Int) = activity.findViewById<SmartRefreshLayout>(id)!!

    private fun listener(layout: SmartRefreshLayout, field: String): Any {
        // The field is looked up by name on SmartRefreshLayout itself, so a name the library does
        // not declare makes getDeclaredField throw.
        val f = SmartRefreshLayout::class.java.getDeclaredField(field)
        f.isAccessible = true
        return f.get(layout)
    }

    /**
     * Collects the text of every TextView under the view, depth first, including rows that rows()
     * ignores, such as the empty view.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tab(hub: ZybMaterialLibraryActivity, index: Int) = hub.findViewById<TabLayout>(R.id.tl_material)!!.getTabAt(index)!!.select()

    @Test
    fun uploadAVideoSendsItsDurationAndTheVideoTabListsAndPlaysIt() {
        login("13900001204")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val add = Robolectric.buildActivity(MaterialAddActivity::class.java, Intent().putExtra("add_material_type", "video")).setup().get()
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.cl_material_upload_videos)!!.visibility)
        add.findViewById<View>(R.id.iv_select_material_videos)!!.performClick()
        // videoMs of 65000 tells the media retriever that the copied clip lasts 65 seconds, and
        // the row later shows this duration.
        pick(add, mediaFile("clip.mp4", 4096), videoMs = 65000)
        waitFor("the video upload") { ShadowToast.showedToast("上传视频素材成功") }
        // The preview appears only once the retriever returns the frame that pick registered for
        // the copied file.
        waitFor("the first frame") { add.findViewById<ImageView>(R.id.iv_material_upload_videos_result)!!.drawable != null }
        add.findViewById<EditText>(R.id.edt_material_title)!!.setText("Opening")
        add.findViewById<View>(R.id.btn_material_add_upload_submit)!!.performClick()
        waitFor("the material to be added") { add.isFinishing }

        val hub = library()
        tab(hub, 2)
        waitFor("the video list") { rows(hub, R.id.rlv_videos_material) == listOf("Opening") }
        val row = hub.findViewById<RecyclerView>(R.id.rlv_videos_material)!!.getChildAt(0)
        // 65000 ms is 65 s, which is 1 minute 5 seconds, hence "01:05".
        assertEquals("01:05", row.findViewById<TextView>(R.id.tv_video_time).text.toString())
        row.performClick()
        val play = shadowOf(app).nextStartedActivity
        assertEquals(VideoMaterialPlayActivity::class.java.name, play.component!!.className)
        val url = play.getStringExtra("videoUrl")!!
        // Videos are played from the backend's /files/ URL.
        assertTrue(url.startsWith(StubBackend.shared.baseUrl + "/files/"))
        val player = Robolectric.buildActivity(VideoMaterialPlayActivity::class.java, play).setup().get()
        assertEquals(url, shadowOf(player.findViewById<VideoView>(R.id.vv_material_play)!!).videoURIString)
    }

    @Test
    fun imageTabShowsEmptyThenPagesAndATapOpensTheZoomablePicture() {
        val token = login("13900001205")
        val hub = library()
        tab(hub, 1)
        val list = hub.findViewById<RecyclerView>(R.id.rlv_images_material)!!
        // Before anything is seeded, the list has no rows and shows the empty text instead.
        waitFor("the empty view") { rows(hub, R.id.rlv_images_material).isEmpty() && texts(list).contains("暂无素材") }

        // The 21 pictures are added after the hub has loaded, so they appear only once the list
        // refreshes.
        seed(token, "0", (1..21).map { "Picture $it" })
        val layout = refreshLayout(hub, R.id.sw_freshLayout_image_material)
        layout.autoRefresh() // pulled down, the layout refreshes and opens its footer again
        // One second of looper time lets the layout's delayed refresh start and its request go
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Pages hold 10 items, so the first page shows 10 of the 21 pictures.
        waitFor("the first page") { adapter.data.size == 10 }
        // Two load-mores take the list from 10 to 20, then to 21; the last page brings only 1
        // item.
        for (size in listOf(20, 21)) {
            (listener(layout, "mLoadMoreListener") as OnLoadMoreListener).onLoadMore(layout)
            waitFor("the page up to $size") { adapter.data.size == size }
            // Only the short page is the last one
            assertEquals(size == 21, listener(layout, "mFooterNoMoreData"))
        }
        val first = rows(hub, R.id.rlv_images_material).first()
        // The first row is the first picture seeded, "Picture 1".
        assertEquals("Picture 1", first)
        list.getChildAt(0).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ImagesMaterialDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the picture's backend /files/ URL.
        assertTrue(detail.getStringExtra("imageUrl")!!.startsWith(StubBackend.shared.baseUrl + "/files/"))
        val screen = Robolectric.buildActivity(ImagesMaterialDetailActivity::class.java, detail).setup().get()
        assertNotNull(screen.findViewById<PhotoView>(R.id.photo_view))
        // A row still drawn while a refresh reloads the list opens nothing
        (listener(layout, "mRefreshListener") as OnRefreshListener).onRefresh(layout)
        list.getChildAt(0).performClick()
        // nextStartedActivity is null here, so the tap opened no screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // The refresh resets paging, so the list goes back to the first 10 items.
        waitFor("the first page again") { adapter.data.size == 10 }
    }

    @Test
    fun deletingAfterTheConfirmRemovesTheImageAndTheVideo() {
        val token = login("13900001206")
        seed(token, "0", listOf("Old picture"))
        // "12" is the video's length, sent as videoTime.
        seed(token, "1", listOf("Old clip"), "12")
        val hub = library()
        // Each triple gives the tab index, the list and the delete button inside the row; the
        // image and video rows use different delete ids.
        for ((index, list, delete) in listOf(Triple(1, R.id.rlv_images_material, R.id.tv_images_material_delete),
                Triple(2, R.id.rlv_videos_material, R.id.tv_images_material_delete_video))) {
            tab(hub, index)
            waitFor("the row") { rows(hub, list).size == 1 }
            hub.findViewById<RecyclerView>(list)!!.getChildAt(0).findViewById<View>(delete).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // Deleting asks for confirmation first, and the row goes only after the positive
            // button is pressed.
            dialog.findViewById<View>(R.id.btn_positive_dilog).performClick()
            waitFor("the row to leave") { rows(hub, list).isEmpty() }
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        }
        // Asking the backend directly for page 1 of both types (10 items each) shows that no
        // material is left.
        assertEquals(0, listOf("0", "1").sumOf {
            RetrofitHelper.instance.queryMaterialList("Bearer $token", it, 1, 10).blockingFirst().data!!.records!!.size })
    }

    @Test
    fun screensNothingOpensShowTheirContentFromAnIntent() {
        // This screen is only built to show that setup runs through without throwing; nothing is
        // checked on it.
        Robolectric.buildActivity(MaterialMediaSelectActivity::class.java).setup()
        val view = Robolectric.buildActivity(MaterialGroupFlieDetailActivity::class.java,
            Intent().putExtra("imageUrl", StubBackend.shared.baseUrl + "/files/picture")).setup().get()
        // The group-file screen loads the picture from its imageUrl extra into its PhotoView.
        waitFor("the picture") { view.findViewById<PhotoView>(R.id.photo_view_group)!!.drawable != null }
    }

    @Test
    fun pickerRulesRefuseTooLargeFilesAndForeignImageFormats() {
        login("13900001207")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val add = Robolectric.buildActivity(MaterialAddActivity::class.java, Intent().putExtra("add_material_type", "image")).setup().get()
        add.findViewById<View>(R.id.iv_select_material_images)!!.performClick()
        // 20971521 bytes is 20 × 1048576 + 1, one byte over the 20 MB limit the dialog names.
        pick(add, mediaFile("huge.png", 20971521L))
        waitFor("the size refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("需选择小于20.0M的图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The size dialog is dismissed so the later video check reads a new dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss()
        add.findViewById<View>(R.id.iv_select_material_images)!!.performClick()
        pick(add, mediaFile("anim.gif"))
        waitFor("the format refusal") { ShadowToast.showedToast("请上传PNG、JPG、JPEG格式图片素材") }

        add.findViewById<View>(R.id.iv_select_material_videos)!!.performClick()
        // Videos are held to the same 20 MB limit, and this file is again one byte over it.
        pick(add, mediaFile("huge.mp4", 20971521L))
        waitFor("the video size refusal") { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString() == "需选择小于20.0M的视频" }
        add.findViewById<EditText>(R.id.edt_material_title)!!.setText("Nothing")
        add.findViewById<View>(R.id.btn_material_add_upload_submit)!!.performClick()
        // None of the refused picks is kept, so submitting still reports that no file was chosen.
        assertEquals("请选择素材文件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDeniedStoragePermissionShowsTheMissingPermissionDialog() {
        login("13900001208")
        val add = Robolectric.buildActivity(MaterialAddActivity::class.java, Intent().putExtra("add_material_type", "image")).setup().get()
        // Two rounds: the first closes the missing-permission dialog with its negative button, the
        // second with its positive one; the last toast and the settings intent are checked once
        // both have run.
        for (button in listOf(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)) {
            add.findViewById<View>(R.id.iv_select_material_images)!!.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // The permission request runs through the fragment tagged "OkPermission", so the
            // result is handed to that fragment directly.
            val asker = add.fragmentManager.findFragmentByTag("OkPermission")!!
            // -1 is PackageManager.PERMISSION_DENIED, so this reports the read permission as
            // refused.
            asker.onRequestPermissionsResult(0x4f4b, arrayOf(READ_EXTERNAL_STORAGE), intArrayOf(-1))
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("应用缺少文件存储和读取权限，请前往设置。", shadowOf(dialog).message.toString())
            dialog.getButton(button).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertEquals("未获取全部权限", ShadowToast.getTextOfLatestToast())
        // The settings screen is opened with the app-details action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun anExpiredSignInAnswered2012LeadsToTheLoginAgainDialog() {
        // No sign-in is made; only this token is stored, and the test name says the list request
        // with it is answered with 2012.
        SPUtil.put(app, "access_token", "expired")
        val hub = library()
        tab(hub, 1)
        // The condition holds once a dialog with the positive button is showing, that is, the
        // login-again dialog.
        waitFor("the login-again dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_positive_dilog) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()
        assertEquals(ZybLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReloadEventLeftStickyIsNotDeliveredToListsStillBeingBuilt() {
        login("13900001209")
        val failures = ArrayList<SubscriberExceptionEvent>()
        // EventBus posts SubscriberExceptionEvent whenever a subscriber throws, so this list
        // gathers any failure in a delivery.
        EventBus.getDefault().register(object { @Subscribe fun on(e: SubscriberExceptionEvent) { failures.add(e) } })
        for (type in listOf("0", "1")) {
            EventBus.getDefault().postSticky(ProGroupImageEvent(type))
            // Type "0" maps to tab 1 and "1" to tab 2; the sticky event is already waiting when
            // the list registers during the build.
            tab(library(), type.toInt() + 1)
        }
        // No subscriber threw while the lists were being built.
        assertEquals(emptyList<Throwable>(), failures.map { it.throwable })
        // Removes the sticky events this test left, so no later registration in this test receives
        // them.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun anIndustryButtonMadeInCodeHasItsLayout() = IndustrySelectButton(app).openCheckAll(true)

    @Test
    fun thePickerRefreshesWithoutDoublingRowsOrKeepingOldPicks() {
        val token = login("13900001211")
        seed(token, "0", listOf("Picture one"))
        seed(token, "1", listOf("Clip one"), "12")
        val picked = ArrayList<List<String?>>()
        // Records the material names carried by each ProGroupDetailEvent the screen sends.
        EventBus.getDefault().register(object { @Subscribe fun on(e: ProGroupDetailEvent) { picked.add(e.proDetialList.map { it.materialName }) } })
        val select = Robolectric.buildActivity(SelectMaterialActivity::class.java).setup().get()
        // Each triple gives the tab index, its list and its refresh layout.
        for ((tab, list, refresh) in listOf(Triple(0, R.id.rlv_images_material, R.id.sw_freshLayout_image_material_select),
                Triple(1, R.id.rlv_videos_material, R.id.sw_freshLayout_video_material_select))) {
            select.findViewById<TabLayout>(R.id.tl_select_material)!!.getTabAt(tab)!!.select()
            val adapter = select.findViewById<RecyclerView>(list)!!.adapter as BaseQuickAdapter<*, *>
            waitFor("the rows") { adapter.data.size == 1 }
            rows(select, list) // lays the rows out
            // On the video tab, the dot selects the row before the refresh, so the test can show
            // the pick is dropped.
            if (tab == 1) select.findViewById<RecyclerView>(list)!!.getChildAt(0).findViewById<View>(R.id.tv_material_video_select_dot).performClick()
            // One more material of the same type is added, so the reload should bring exactly 2
            // rows.
            seed(token, "$tab", listOf("Another"), if (tab == 1) "5" else "")
            val calls = ArrayList<String>()
            // The proxy records the name of every RefreshLayout method called on it and returns
            // null, so the listeners' calls back to the layout can be observed.
            val spy = Proxy.newProxyInstance(RefreshLayout::class.java.classLoader, arrayOf(RefreshLayout::class.java)) { _, m, _ -> calls.add(m.name); null }
            val layout = select.findViewById<SmartRefreshLayout>(refresh)!!
            (listener(layout, "mRefreshListener") as OnRefreshListener).onRefresh(spy as RefreshLayout)
            (listener(layout, "mLoadMoreListener") as OnLoadMoreListener).onLoadMore(spy)
            // Refresh ends itself with finishRefresh, and load-more with finishLoadMore, once
            // each.
            assertEquals(listOf("finishRefresh", "finishLoadMore"), calls)
            waitFor("the reload") { adapter.data.size >= 2 }
            // Although both refresh and load-more ran, the list holds each of the 2 materials only
            // once.
            assertEquals(2, adapter.data.size)
        }
        select.findViewById<View>(R.id.tv_select_group_video)!!.performClick()
        assertEquals(listOf(emptyList<String>()), picked) // the pick made before the refresh is gone with its row
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChangedTypeDropsTheUploadedFileAndAFailedUploadClosesItsDialog() {
        login("13900001210")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val add = Robolectric.buildActivity(MaterialAddActivity::class.java, Intent().putExtra("add_material_type", "image")).setup().get()
        // The title is set first, so the only check that can fail later is the one for the file.
        add.findViewById<EditText>(R.id.edt_material_title)!!.setText("Switched")
        add.findViewById<View>(R.id.iv_select_material_images)!!.performClick()
        pick(add, mediaFile("first.png"))
        waitFor("the image upload") { ShadowToast.showedToast("上传图片素材成功") }
        // Opens the type dialog and clicks the first view, depth first, whose text equals the type
        // exactly; the !! fails if no view matches.
        fun choose(type: String) {
            add.findViewById<View>(R.id.cl_select_material_type)!!.performClick()
            fun find(v: View): View? = if (v is TextView && v.text.toString() == type) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        }
        choose("视频")
        // Switching to video drops the uploaded image, so submitting reports that no file was
        // chosen.
        add.findViewById<View>(R.id.btn_material_add_upload_submit)!!.performClick()
        assertEquals("请选择素材文件", ShadowToast.getTextOfLatestToast())

        // The stand-in backend refuses an empty file, as a server refuses an upload
        for ((open, name) in listOf(R.id.iv_select_material_videos to "empty.mp4", R.id.iv_select_material_qualification to "empty.png",
                R.id.iv_select_material_images to "empty.jpg")) {
            // The type was switched to video above, so it is set back to image before the image
            // pick.
            if (name == "empty.jpg") choose("图片")
            // The toast count taken beforehand lets the wait spot the new toast, even when its
            // text repeats an earlier one.
            val shown = ShadowToast.shownToastCount()
            add.findViewById<View>(open)!!.performClick()
            // mediaFile writes a small PNG, which is then overwritten with zero bytes, so the
            // upload sends an empty file.
            val uri = mediaFile(name).also { File(app.cacheDir, "picks/$name").writeBytes(ByteArray(0)) }
            // Only the video pick needs a duration (1000 ms) for the retriever; the others pass
            // null.
            pick(add, uri, if (name == "empty.mp4") 1000 else null)
            waitFor("the $name upload to fail") { ShadowToast.shownToastCount() > shown }
            assertEquals("网络或服务器发生错误", ShadowToast.getTextOfLatestToast())
            // After the failure, the loading dialog is closed, not left showing.
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        }
    }
}
