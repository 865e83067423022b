/*
 * Robolectric tests that drive the promotion-group screens of the material library against
 * StubBackend, covering creating, editing, listing, paging, deleting, reviewing and choosing
 * groups. The helpers at the top seed groups through the app's own RetrofitHelper calls. Each test
 * then builds activities with Robolectric, clicks views found by id or by text, and checks toasts,
 * adapter data, started intents and what the backend stores afterwards. Views are laid out at 480
 * px wide before they are searched, because RecyclerView rows only exist as children after a
 * layout pass. SmartRefreshLayout keeps its listeners and its footer flag private, so the tests
 * read them by reflection and call them directly instead of simulating drag gestures.
 */
package com.zs.zyb.material

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zs.zyb.R
import com.zs.zyb.material.MaterialTestSupport.login
import com.zs.zyb.material.MaterialTestSupport.mediaFile
import com.zs.zyb.material.MaterialTestSupport.pick
import com.zs.zyb.material.MaterialTestSupport.waitFor
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.material.FileList
import com.zs.zyb.net.bean.material.PromotionDetail
import com.zs.zyb.net.extension.addProGroupDetail
import com.zs.zyb.net.extension.getPromotionPageDetail
import com.zs.zyb.net.extension.upLoadImageFile
import com.zs.zyb.net.extension.upLoadVideoFile
import com.zs.zyb.net.extension.addMaterialDetail
import com.zs.zyb.ui.mine.material.SelectMaterialActivity
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.SelectProGroupActivity
import com.zs.zyb.ui.mine.material.ZybMaterialLibraryActivity
import com.zs.zyb.ui.mine.material.fragment.group.MaterialCheckProgressActivity
import com.zs.zyb.ui.mine.material.fragment.group.ProGroupDetailActivity
import com.zs.zyb.ui.mine.material.fragment.group.adapter.PromotionGroupAdapter
import com.zs.zyb.ui.mine.material.adapter.AllStatusAdapter
import com.zs.zyb.ui.mine.material.adapter.ReviewFailAdapter
import com.zs.zyb.ui.mine.material.adapter.ReviewedAdapter
import com.zs.zyb.ui.mine.material.adapter.ReviewingAdapter
import com.zs.zyb.ui.mine.material.adapter.SelectProGroupAdapter
import com.zs.zyb.ui.main.event.ProGroupDeleteEvent
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.ui.mine.material.view.IndustrySelectDialog
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.web.JsWebView
import com.zs.zyb.web.MODULE_NATIVE
import com.zs.zyb.web.Native
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

@RunWith(RobolectricTestRunner::class)
class PromotionGroupTest {
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the application of the
     * test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Builds request beans from JSON text and reads back the JSON string that the web page
     * receives.
     */
    private val gson = Gson()

    /**
     * Runs before every test: it touches StubBackend.shared before any request is made, then calls
     * MaterialTestSupport.freshEventBus.
     */
    @Before
    fun backend() {
        StubBackend.shared
        MaterialTestSupport.freshEventBus()
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order; EditText and
     * Button count because they extend TextView. A lone TextView gives a one-element list, and any
     * other non-group view gives an empty list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Measures the view at exactly 480 px wide and at most 4000 px high, then lays it out at its
     * measured height. Until this runs, a RecyclerView may have no child rows, so every helper
     * that searches for rows calls this first.
     */
    private fun laidOut(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 480, view.measuredHeight)
        return view
    }

    /**
     * Clicks the first TextView, in depth-first order, whose text equals the given text exactly.
     * If nothing matches, the !! throws a NullPointerException and the test fails there.
     */
    private fun click(view: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The view is laid out first so that rows in dialogs and lists exist to be found.
        find(laidOut(view))!!.performClick()
    }

    /** Groups made through the app's net layer, one uploaded picture each, after a video of videoTime seconds where one is given. */
    private fun group(token: String, name: String, videoTime: Int? = null): String {
        // The same cache file is overwritten on every call; only its bytes are uploaded, not any
        // image content.
        val file = File(app.cacheDir, "group.png").apply { writeBytes(ByteArray(64)) }
        val id = RetrofitHelper.instance.upLoadImageFile(file).blockingFirst().data!!.fileId!!
        // When videoTime is given, a video is uploaded first and paired with that time, so it
        // comes before the picture in the file list.
        val video = videoTime?.let { time ->
            RetrofitHelper.instance.upLoadVideoFile(File(app.cacheDir, "group.mp4").apply { writeBytes(ByteArray(96)) }).blockingFirst().data!!.fileId!! to time
        }
        // Each picture counts 5 seconds. For videoTime = 12 this gives [(video, 12), (picture,
        // 5)], a materialAmount of 2 and a timePlay of "17". Without a video it gives 1 and "5".
        val files = listOfNotNull(video, id to 5)
        // The JSON carries one industry, Restaurant under Catering, and rule "0". The detail test
        // expects these to show as the labels and the play rule.
        val detail = gson.fromJson("""{"promoteGroupName":"$name","fileIds":"${files.joinToString(",") { it.first }}","materialAmount":${files.size},
            "timePlay":"${files.sumOf { it.second }}","promoteGroupRule":"0",
            "materialList":[{"materialId":"11","materialName":"Restaurant","materialTypeId":1,"materialTypeName":"Catering"}],
            "uploadFileInfoList":[${files.joinToString(",") { """{"fileId":${it.first},"time":"${it.second}"}""" }}]}""", PromotionDetail::class.java)
        // blockingFirst makes the call synchronous, so the group exists on the backend before the
        // lookup below.
        RetrofitHelper.instance.addProGroupDetail(detail, "Bearer $token").blockingFirst()
        // Finds the new group by name on the first page of ten and returns its id as a string,
        // which is the form the screens take in their intent extras.
        return RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", name, "", "", "0", "", 1, 10)
            .blockingFirst().data!!.records!!.first().promoteGroupId.toString()
    }

    /** Groups sent with a name alone: no materials or files. */
    private fun bare(token: String, vararg names: String): List<String> {
        // Each name is sent one at a time and synchronously.
        names.forEach { RetrofitHelper.instance.addProGroupDetail(gson.fromJson("""{"promoteGroupName":"$it"}""", PromotionDetail::class.java), "Bearer $token").blockingFirst() }
        // Reads one page of up to 100 groups and keeps those whose names were given. The ids come
        // back in the server's listing order, not in argument order.
        return RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 100).blockingFirst().data!!.records!!
            .filter { it.promoteGroupName in names }.map { it.promoteGroupId.toString() }
    }

    /** Names a new group, gives it the Restaurant industry and sends it. */
    private fun send(add: MaterialGroupAddActivity, name: String) {
        // The same steps the creation test walks through one by one: name, industry dialog, close,
        // submit.
        add.findViewById<EditText>(R.id.edt_material_group_input_name)!!.setText(name)
        add.findViewById<View>(R.id.cl_select_industy)!!.performClick()
        // The click on the industry row must have shown this dialog; the cast fails if another
        // dialog is the latest one.
        val industries = ShadowDialog.getLatestDialog() as IndustrySelectDialog
        click(industries.window!!.decorView, "Restaurant")
        industries.findViewById<View>(R.id.tv_close).performClick()
        add.findViewById<View>(R.id.btn_material_upload_submit)!!.performClick()
        // The test only goes on once the success toast has been shown, so callers can query the
        // backend right after this returns.
        waitFor("the group to be sent") { ShadowToast.showedToast("提交成功") }
    }

    /**
     * Reads a private SmartRefreshLayout field by its name. If the library names the field
     * differently, getDeclaredField throws NoSuchFieldException.
     */
    private fun kernel(layout: SmartRefreshLayout, field: String): Any? =
        SmartRefreshLayout::class.java.getDeclaredField(field).apply { isAccessible = true }.get(layout)

    /** What the refresh layout calls when a pull down ([refresh]) or up is released. */
    private fun pull(root: View, id: Int, refresh: Boolean) {
        // Calls the screen's own registered listener directly, so the load runs without any drag
        // animation or refresh-state change in the layout.
        val layout = root.findViewById<SmartRefreshLayout>(id)!!
        if (refresh) (kernel(layout, "mRefreshListener") as OnRefreshListener).onRefresh(layout)
        else (kernel(layout, "mLoadMoreListener") as OnLoadMoreListener).onLoadMore(layout)
    }

    /**
     * Returns the name text of each row currently attached to the list, after a layout pass. Rows
     * without a tv_advertise_ds_name view are skipped, and rows that are not laid out are not
     * counted.
     */
    private fun groupRows(root: View, list: Int): List<String> {
        val rv = laidOut(root).findViewById<RecyclerView>(list)!!
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tv_advertise_ds_name)?.text?.toString() }
    }

    /**
     * Walks the whole creation form: each required step is left out once to see its validation
     * toast, then the form is completed and the result is checked on the server and in a fresh
     * list.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picked picture from its content URI
    fun createAGroupFromAPictureAnIndustryAndACertificate() {
        // Each test logs in with its own phone number before it starts any screen that sends the
        // token.
        val token = login("13900001301")
        // Granting storage permissions lets the picker flows run without a permission prompt.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // The library hub's title-bar right button starts the add screen, and that started intent
        // is reused to build it.
        val hub = Robolectric.buildActivity(ZybMaterialLibraryActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tv_title_right)!!.performClick()
        val add = Robolectric.buildActivity(MaterialGroupAddActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val submit = add.findViewById<View>(R.id.btn_material_upload_submit)!!
        // An empty form is refused on its first check.
        submit.performClick()
        assertEquals("请先上传素材", ShadowToast.getTextOfLatestToast())

        // An upload the server refuses with a code shows its message and adds nothing.
        val refusals = ConcurrentLinkedQueue(listOf("""{"code":5001,"message":"refused"}"""))
        // Only the upload path is intercepted. The queue holds a single refusal, so the first
        // upload gets this code-5001 body with HTTP 200, and once poll returns null every later
        // request goes on to the real stub.
        RetrofitHelper.addInterceptor(Interceptor { chain ->
            refusals.takeIf { chain.request().url().encodedPath() == "/file/fileInfo/upload" }?.poll()?.let {
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), it)).build()
            } ?: chain.proceed(chain.request())
        })
        // Two picks of the same picture: the first is refused by the interceptor and the second
        // succeeds, so exactly one image is kept in recordsImages.
        repeat(2) {
            add.findViewById<View>(R.id.cl_click_upload_group_images)!!.performClick()
            waitFor("the source chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
            click(ShadowDialog.getLatestDialog().window!!.decorView, "图片")
            pick(add, mediaFile("poster.png"))
            // Only the first attempt waits for the refusal message; the second waits for the
            // success toast after the loop.
            if (it == 0) waitFor("the refusal") { ShadowToast.showedToast("refused") }
        }
        assertEquals(1, add.recordsImages.size)
        waitFor("the picture upload") { ShadowToast.showedToast("上传图片素材成功") }
        submit.performClick()
        // With a picture, the form next asks for a name.
        assertEquals("请输入推广组名称", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edt_material_group_input_name)!!.setText("Lobby loop")
        // "Lobby loop" has 10 characters, and the counter shows them against a limit of 12.
        assertEquals("10/12", add.findViewById<TextView>(R.id.tv_edt_material_length)!!.text.toString())
        submit.performClick()
        // With a name, the form next asks for an industry.
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast())

        add.findViewById<View>(R.id.cl_select_industy)!!.performClick()
        val industries = ShadowDialog.getLatestDialog() as IndustrySelectDialog
        click(industries.window!!.decorView, "Restaurant")
        // Both clicks go to the same open dialog, so two industries are picked under one type. The
        // chip below joins them as Catering(Restaurant、 Tea shop).
        click(industries.window!!.decorView, "Tea shop")
        industries.findViewById<View>(R.id.tv_close).performClick()
        assertEquals(listOf("Catering(Restaurant、 Tea shop)"), texts(add.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail)!!))

        // The qualification row goes through the same picker flow, which gives the certificate
        // upload.
        add.findViewById<View>(R.id.cl_material_group_add_qul)!!.performClick()
        pick(add, mediaFile("licence.png"))
        waitFor("the certificate upload") { ShadowToast.showedToast("上传资质文件成功") }
        submit.performClick()
        waitFor("the group to be sent") { ShadowToast.showedToast("提交成功") }

        // This lookup passes "0" in a position where the other lookups pass an empty string.
        val sent = RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "0", 1, 10).blockingFirst().data!!.records!!
        assertEquals(listOf("Lobby loop"), sent.map { it.promoteGroupName })
        // One picture gives an amount of 1 and a play time of "5". The certificate is not counted
        // as material.
        assertEquals(1, sent[0].materialAmount)
        assertEquals("5", sent[0].timePlay)
        assertEquals(listOf("Restaurant", "Tea shop"), sent[0].materialMiddleList!!.map { it!!.materialName })
        // A freshly built hub must list the new group on its all-status tab.
        val list = Robolectric.buildActivity(ZybMaterialLibraryActivity::class.java).setup().get()
        waitFor("the group in the list") { groupRows(list.window.decorView, R.id.rcv_checkStatus) == listOf("Lobby loop") }
    }

    /**
     * Three groups are put in three review states: decideReview 1 marks one as passed and 2 marks
     * one as refused, and the first stays waiting. Every tab must show its share, survive reloads,
     * and lose the group that is deleted.
     */
    @Test
    fun groupsTabListsEachReviewStateAndDeleteRemovesTheGroupEverywhere() {
        val token = login("13900001303")
        val (waiting, passed, refused) = listOf("Waiting", "Passed", "Refused").map { group(token, it) }
        StubBackend.shared.decideReview(passed, 1)
        StubBackend.shared.decideReview(refused, 2)
        // A sticky delete event another screen left (a failing subscriber throws here), and no login yet:
        // the tab offers the login, and a pull after logging in loads
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus().postSticky(ProGroupDeleteEvent("delete_detail"))
        // An empty token makes the hub offer a login dialog instead of loading; the test dismisses
        // it, logs in, then pulls to load.
        SPUtil.put(app, "access_token", "")
        val hub = Robolectric.buildActivity(ZybMaterialLibraryActivity::class.java).setup().get()
        val root = hub.window.decorView
        waitFor("the login offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        login("13900001303")
        // Refresh layouts and lists are given in tab order (all, reviewing, reviewed, refused),
        // and index i of each list matches tab i.
        val layouts = listOf(R.id.sw_freshLayout_all, R.id.sw_freshLayout_reviewing, R.id.sw_freshLayout_reviewed, R.id.sw_freshLayout_review_fail)
        pull(root, layouts[0], true)
        val tabs = root.findViewById<TabLayout>(R.id.tl_promotion_group)!!
        val lists = listOf(R.id.rcv_checkStatus, R.id.rcv_fragment_reviewing, R.id.rcv_fragment_reviewed, R.id.rcv_fragment_review_fail)
        // The all tab holds all three groups; each other tab holds only the group in its state.
        val expected = listOf(setOf("Waiting", "Passed", "Refused"), setOf("Waiting"), setOf("Passed"), setOf("Refused"))
        lists.forEachIndexed { i, list ->
            tabs.getTabAt(i)!!.select()
            waitFor("tab $i") { groupRows(root, list).toSet() == expected[i] }
        }
        // A pull down or a delete event empties the shown rows at once; the reload fills every tab again
        lists.forEachIndexed { i, list ->
            tabs.getTabAt(i)!!.select()
            // Per tab, a pull down is tried first and a delete event second. Both must clear the
            // shown rows at once, and all four tabs must refill afterwards, not just the selected
            // one.
            for (refresh in listOf(true, false)) {
                if (refresh) pull(root, layouts[i], true) else EventBus.getDefault().post(ProGroupDeleteEvent("delete_detail"))
                assertEquals(emptyList<String>(), groupRows(root, list))
                waitFor("every tab again") { lists.indices.all { groupRows(root, lists[it]).toSet() == expected[it] } }
            }
        }
        tabs.getTabAt(0)!!.select()
        val all = laidOut(root).findViewById<RecyclerView>(R.id.rcv_checkStatus)!!
        // Rows are keyed by their group name, so the checks below don't depend on the order the
        // server lists them in.
        val rows = (0 until all.childCount).map { all.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.tv_advertise_ds_name).text.toString() }
        val row = rows["Passed"]!!
        // The picture in a row opens the file-detail screen with an image URL under the stub's
        // base URL.
        row.findViewById<View>(R.id.iv_advertise_material_one).performClick()
        val picture = shadowOf(app).nextStartedActivity
        assertEquals(MaterialGroupFlieDetailActivity::class.java.name, picture.component!!.className)
        assertTrue(picture.getStringExtra("imageUrl")!!.startsWith(StubBackend.shared.baseUrl))
        // The look button of a waiting row starts a screen with the group's id under
        // promoteGroupId.
        rows["Waiting"]!!.findViewById<View>(R.id.btn_advertise_look).performClick()
        assertEquals(waiting, shadowOf(app).nextStartedActivity.getStringExtra("promoteGroupId"))
        // A tap on the row itself starts the detail screen with the id under pro_detail.
        row.performClick()
        assertEquals(passed, shadowOf(app).nextStartedActivity.getStringExtra("pro_detail"))
        row.findViewById<View>(R.id.btn_advertise_delete).performClick()
        // The delete only goes through after the confirm button of the dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()
        // The passed group has to leave both the all tab and the reviewed tab, which would
        // otherwise be left with none.
        waitFor("the group to leave every list") {
            groupRows(root, R.id.rcv_checkStatus).toSet() == setOf("Waiting", "Refused") && groupRows(root, R.id.rcv_fragment_reviewed).isEmpty()
        }
        // The server keeps only the two groups that were not deleted.
        assertEquals(listOf(waiting, refused).toSet(), RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 10)
            .blockingFirst().data!!.records!!.map { it.promoteGroupId.toString() }.toSet())
    }

    /**
     * One picture and one 12-second video are seeded into the library, chosen into a new group
     * from the library picker, and the video is deleted before the group is sent.
     */
    @Test
    fun aGroupOfLibraryMaterialsCountsWhatIsLeftAfterADeletion() {
        val token = login("13900001305")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Type "0" is a picture sent without a time, and type "1" is a video sent with time "12".
        listOf(Triple("0", "seed.png", ""), Triple("1", "seed.mp4", "12")).forEach { (type, name, time) ->
            val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(64)) }
            val up = if (type == "0") RetrofitHelper.instance.upLoadImageFile(file) else RetrofitHelper.instance.upLoadVideoFile(file)
            RetrofitHelper.instance.addMaterialDetail("Bearer $token", "Library $type", up.blockingFirst().data!!.fileId!!, type, "", time).blockingFirst()
        }
        val add = Robolectric.buildActivity(MaterialGroupAddActivity::class.java).setup().get()
        // Each pass opens the library from the source chooser, switches to the pictures tab (0) or
        // the videos tab (1), marks the single row with that tab's select control and confirms,
        // which must finish the picker.
        for ((tab, row, confirm) in listOf(Triple(0, R.id.cl_item_fragemnt_select_images, R.id.tv_select_group_image),
                Triple(1, R.id.tv_material_video_select_dot, R.id.tv_select_group_video))) {
            add.findViewById<View>(R.id.cl_click_upload_group_images)!!.performClick()
            waitFor("the source chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
            click(ShadowDialog.getLatestDialog().window!!.decorView, "素材库")
            // The add screen starts the picker for a result; its intent is taken from the add
            // activity's shadow, not from the application.
            val opened = shadowOf(add).nextStartedActivityForResult.intent
            val select = Robolectric.buildActivity(SelectMaterialActivity::class.java, opened).setup().get()
            select.findViewById<TabLayout>(R.id.tl_select_material)!!.getTabAt(tab)!!.select()
            val root = select.window.decorView
            val list = if (tab == 0) R.id.rlv_images_material else R.id.rlv_videos_material
            // The test only goes on once exactly the one seeded material of this tab is listed.
            waitFor("the library list") { (laidOut(root).findViewById<RecyclerView>(list)?.childCount ?: 0) == 1 }
            laidOut(root).findViewById<RecyclerView>(list)!!.getChildAt(0).findViewById<View>(row).performClick()
            select.findViewById<View>(confirm)!!.performClick()
            assertTrue(select.isFinishing)
        }
        // Two chosen materials give three entries. Position 0 holds the add tile, as the later
        // deletion test shows, so the picture is at 1 and the video at 2.
        assertEquals(3, add.mAdapter.data.size)
        val grid = laidOut(add.window.decorView).findViewById<RecyclerView>(R.id.rv_material_add)!!
        // Child 2 is the video, so deleting it leaves the add tile and the picture.
        grid.getChildAt(2).findViewById<View>(R.id.iv_material_group_delete).performClick()
        assertEquals(2, add.mAdapter.data.size)
        send(add, "From library")
        val sent = RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 10).blockingFirst().data!!.records!!.single()
        // Only the picture is sent: an amount of 1, a play time of 5 seconds and a single .png
        // file.
        assertEquals(1, sent.materialAmount)
        assertEquals("5", sent.timePlay)
        assertEquals(listOf(".png"), sent.fileInfoList!!.map { it.fileType })
    }

    /**
     * Opening a group for edit must fill the form from the server and save a new name. A second
     * edit that adds a picture must then be refused, because it would raise the total play time
     * above the group's stored total.
     */
    @Test
    fun editingFillsTheFormSavesAndRefusesALongerPlayTime() {
        val token = login("13900001302")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val id = group(token, "Lobby")
        // edit_group carries the group id; edit_groupType "1" is passed in both edit tests.
        val intent = Intent().putExtra("edit_group", id).putExtra("edit_groupType", "1")
        val edit = Robolectric.buildActivity(MaterialGroupAddActivity::class.java, intent).setup().get()
        val name = edit.findViewById<EditText>(R.id.edt_material_group_input_name)!!
        waitFor("the form to be filled") { name.text.toString() == "Lobby" }
        // "Lobby" has 5 characters, shown against the limit of 12.
        assertEquals("5/12", edit.findViewById<TextView>(R.id.tv_edt_material_length)!!.text.toString())
        assertEquals(listOf("Catering(Restaurant)"), texts(edit.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail)!!))
        // The one stored picture plus the add tile give two entries.
        assertEquals(2, edit.mAdapter.data.size)
        name.setText("Lobby two")
        edit.findViewById<View>(R.id.btn_material_upload_submit)!!.performClick()
        waitFor("the group to be saved") { ShadowToast.showedToast("修改推广组成功") }
        assertEquals("Lobby two", RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 10)
            .blockingFirst().data!!.records!!.single().promoteGroupName)

        // The same intent builds a fresh screen, which loads the saved name "Lobby two".
        val longer = Robolectric.buildActivity(MaterialGroupAddActivity::class.java, intent).setup().get()
        waitFor("the form to be filled") { longer.findViewById<EditText>(R.id.edt_material_group_input_name)!!.text.toString() == "Lobby two" }
        longer.showSelectDialog()
        waitFor("the source chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "图片")
        // A second 5-second picture makes 10 seconds against the stored 5.
        pick(longer, mediaFile("extra.png"))
        waitFor("the picture upload") { ShadowToast.showedToast("上传图片素材成功") }
        longer.findViewById<View>(R.id.btn_material_upload_submit)!!.performClick()
        // The refusal is a toast shown at once, with no request, and the server keeps the earlier
        // name.
        assertEquals("素材总时长不能超过原推广组播放总时长", ShadowToast.getTextOfLatestToast())
        assertEquals("Lobby two", RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 10)
            .blockingFirst().data!!.records!!.single().promoteGroupName)
    }

    /**
     * A group with a 12-second video and a 5-second picture (17 seconds) is edited down to one new
     * picture. The saved group must then hold only the new file and its 5 seconds.
     */
    @Test
    fun editingDeletesBothMediaAndTakesAShorterOneInTheirPlace() {
        val token = login("13900001307")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val id = group(token, "Mixed", videoTime = 12)
        fun saved() = RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 10).blockingFirst().data!!.records!!.single()
        // The file ids before the edit, used to prove that the saved file is a new upload.
        val before = saved().fileInfoList!!.map { it.fileId }
        val edit = Robolectric.buildActivity(MaterialGroupAddActivity::class.java, Intent().putExtra("edit_group", id).putExtra("edit_groupType", "1")).setup().get()
        // Three entries (add tile, video, picture) and the industry chip show that the form is
        // filled.
        waitFor("the form to be filled") {
            edit.mAdapter.data.size == 3 && texts(edit.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail)!!) == listOf("Catering(Restaurant)")
        }
        val grid = laidOut(edit.window.decorView).findViewById<RecyclerView>(R.id.rv_material_add)!!
        // Position 1 is deleted twice, first the video and then the picture. Each time the count
        // drops (to 2, then 1) and the grid is laid out again so that position 1 has a fresh view
        // holder.
        for (left in listOf(2, 1)) {
            grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_material_group_delete).performClick()
            assertEquals(left, edit.mAdapter.data.size)
            laidOut(edit.window.decorView)
        }
        // Only the add tile is left, at position 0, and its add button opens the source chooser.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_add_images).performClick()
        waitFor("the source chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "图片")
        pick(edit, mediaFile("short.png"))
        waitFor("the picture upload") { ShadowToast.showedToast("上传图片素材成功") }
        edit.findViewById<View>(R.id.btn_material_upload_submit)!!.performClick()
        waitFor("the group to be saved") { ShadowToast.showedToast("修改推广组成功") }

        val file = saved().fileInfoList!!.single()
        assertEquals(".png", file.fileType)
        // The saved file is not one of the old two.
        assertTrue(file.fileId !in before)
        // 5 seconds is not more than the stored 17, so the save is accepted.
        assertEquals("5", saved().timePlay)
    }

    /**
     * The detail screen must show one group's fields and link to editing, and the progress screen
     * must show its review log. A group whose stored record has no log must show an empty list.
     */
    @Test
    fun detailShowsTheGroupAndProgressShowsItsReviewLog() {
        val token = login("13900001304")
        val id = group(token, "Window")
        val detail = Robolectric.buildActivity(ProGroupDetailActivity::class.java, Intent().putExtra("pro_detail", id)).setup().get()
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tv_group_detail_title)!!.text.toString() == "Window" }
        assertEquals("Catering", detail.findViewById<TextView>(R.id.tv_group_detail_label)!!.text.toString())
        assertEquals("Restaurant", detail.findViewById<TextView>(R.id.tv_group_detail_label2)!!.text.toString())
        // Rule "0", as sent by group(), is shown as this text.
        assertEquals("连续播放", detail.findViewById<TextView>(R.id.tv_group_detail_rule_detail)!!.text.toString())
        // One picture gives the 5 seconds from group(), shown with an s.
        assertEquals("5s", detail.findViewById<TextView>(R.id.tv_group_detail_time_long)!!.text.toString())
        detail.findViewById<View>(R.id.btn_promotion_edit)!!.performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(MaterialGroupAddActivity::class.java.name, edit.component!!.className)
        assertEquals(id, edit.getStringExtra("edit_group"))

        val progress = Robolectric.buildActivity(MaterialCheckProgressActivity::class.java, Intent().putExtra("promoteGroupId", id)).setup().get()
        val log = progress.findViewById<RecyclerView>(R.id.rv_group_material_check_progress)!!
        // The layout pass is inside the condition because rows only attach after a layout; a new
        // group's log holds one "submit" entry.
        waitFor("the review log") { laidOut(progress.window.decorView); log.childCount == 1 }
        assertEquals("submit", log.getChildAt(0).findViewById<TextView>(R.id.tv_material_check_status).text.toString())
        // A group without materials or a review log shows its page with an empty log
        val bareId = bare(token, "Bare").single()
        // Reaches into the stub's private groups list by reflection and drops the logList key from
        // this one record, so the page gets a group with no log at all.
        @Suppress("UNCHECKED_CAST")
        (StubBackend::class.java.getDeclaredField("groups").apply { isAccessible = true }.get(StubBackend.shared) as List<JsonObject>)
            .single { it["promoteGroupId"].asString == bareId }.remove("logList")
        val bareProgress = Robolectric.buildActivity(MaterialCheckProgressActivity::class.java, Intent().putExtra("promoteGroupId", bareId)).setup().get()
        waitFor("the page without a log") { bareProgress.findViewById<RecyclerView>(R.id.rv_group_material_check_progress)!!.adapter?.itemCount == 0 }

        detail.findViewById<View>(R.id.btn_promotion_delete)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()
        // Confirming the delete finishes the detail screen.
        waitFor("the group to be deleted") { detail.isFinishing }
    }

    /**
     * Each list adapter must bind rows built from only a name and a status (0 to 3). The tile
     * adapter must clear the video badge when a tile holder is bound again with a picture.
     */
    @Test
    fun rowsBindGroupsWithoutMaterialsAndAReusedTileDropsItsVideoBadge() {
        val screen = Robolectric.buildActivity(MaterialCheckProgressActivity::class.java).setup().get()
        // Wraps an adapter in a new vertical RecyclerView and lays it out at 480 px, so all its
        // rows bind at once.
        fun shown(adapter: BaseQuickAdapter<*, BaseViewHolder>) =
            RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen); this.adapter = adapter }.also { laidOut(it) }
        val bare = ArrayList((0..3).map { gson.fromJson("""{"promoteGroupName":"Bare $it","status":$it}""", PromoteGroupVo::class.java) })
        // Five adapters are tested, four from the library tabs and one from the group chooser.
        // Each must show all four bare rows without throwing.
        for (adapter in listOf(AllStatusAdapter(bare), ReviewingAdapter(R.layout.item_fragment_group_reviewing, bare),
                ReviewedAdapter(R.layout.item_fragment_group, bare), ReviewFailAdapter(R.layout.item_fragment_group_review_failed, bare),
                SelectProGroupAdapter(R.layout.item_activity_select_group, bare)))
            assertEquals(4, shown(adapter).childCount)
        val tiles = PromotionGroupAdapter(R.layout.item_material_add_group,
            ArrayList(listOf(".mp4", ".png").map { gson.fromJson("""{"fileType":"$it"}""", FileList::class.java) }))
        // The tile at position 0 is the .mp4 one, so its video badge shows.
        val tile = shown(tiles).findViewHolderForAdapterPosition(0) as BaseViewHolder
        assertEquals(View.VISIBLE, tile.getView<View>(R.id.iv_material_video).visibility)
        // Binding position 1, the .png, into the same holder copies what happens when a scrolled
        // list reuses a view; the badge must be hidden again.
        tiles.onBindViewHolder(tile, 1)
        assertEquals(View.GONE, tile.getView<View>(R.id.iv_material_video).visibility)
    }

    /**
     * 21 bare groups are paged in every tab: two full pages of 10, then a short page of 1, after
     * which the footer must report that there is no more data.
     */
    @Test
    fun everyGroupListLoadsMorePagesUntilAShortOne() {
        val token = login("13900001308")
        val ids = bare(token, *Array(21) { "Group $it" })
        val root = Robolectric.buildActivity(ZybMaterialLibraryActivity::class.java).setup().get().window.decorView
        val lists = listOf(R.id.rcv_checkStatus to R.id.sw_freshLayout_all, R.id.rcv_fragment_reviewing to R.id.sw_freshLayout_reviewing,
            R.id.rcv_fragment_reviewed to R.id.sw_freshLayout_reviewed, R.id.rcv_fragment_review_fail to R.id.sw_freshLayout_review_fail)
        // Before each tab is selected, every group is moved to the status that the tab lists (0
        // for the all tab and for reviewing, 1 for reviewed, 2 for refused), so every tab holds
        // all 21.
        listOf(0, 0, 1, 2).forEachIndexed { i, status ->
            ids.forEach { StubBackend.shared.decideReview(it, status) }
            root.findViewById<TabLayout>(R.id.tl_promotion_group)!!.getTabAt(i)!!.select()
            val (list, layout) = lists[i]
            // The adapter's own data list is kept and re-read inside each wait, so it shows rows
            // as they are added.
            val data = (root.findViewById<RecyclerView>(list)!!.adapter as BaseQuickAdapter<*, *>).data
            // Each pair gives the row count to reach and whether the no-more-data flag must be
            // set: 10 and 20 leave it open, and 21 closes it.
            for ((size, last) in listOf(10 to false, 20 to false, 21 to true)) {
                // The first page loads by itself when the tab is selected; later pages need a pull
                // up.
                if (size > 10) pull(root, layout, false)
                waitFor("tab $i to hold $size") { data.size == size }
                // Advancing the main looper by one second runs any work the layout posted with a
                // delay before the flag is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                assertEquals("tab $i at $size", last, kernel(root.findViewById(layout)!!, "mFooterNoMoreData"))
            }
        }
    }

    /**
     * A web page asks the app to choose a promotion group. The chooser must leave out the refused
     * group, hand the chosen one back to the page as JSON, and show the same choice again on a new
     * chooser.
     */
    @Test
    fun aPageChoosesAGroupWithoutRefusedOnesAndGetsItBack() {
        val token = login("13900001306")
        val (kept, refused) = listOf("Chosen", "Refused").map { group(token, it) }
        StubBackend.shared.decideReview(refused, 2)
        val page = Robolectric.buildActivity(ZybWebViewActivity::class.java, Intent().putExtra("h5_page_url", "/#/advert/smartThrowIn")
            .putExtra("h5_page_type", "smartThrowIn")).setup().get()
        val web = page.findViewById<JsWebView>(R.id.webView)!!
        (shadowOf(web.view as android.webkit.WebView).getJavascriptInterface(MODULE_NATIVE) as Native).toSelectPromotionGroup()
        waitFor("the choice screen") { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SelectProGroupActivity::class.java.name, opened.component!!.className)
        val choose = Robolectric.buildActivity(SelectProGroupActivity::class.java, opened).setup().get()
        val root = choose.window.decorView
        // Only the kept group is offered; the refused one is not listed.
        waitFor("the groups to choose from") { groupRows(root, R.id.rv_select_pro_group) == listOf("Chosen") }
        laidOut(root).findViewById<RecyclerView>(R.id.rv_select_pro_group)!!.getChildAt(0).performClick()
        val confirm = choose.findViewById<View>(R.id.tv_select_group)!!
        assertEquals(View.VISIBLE, confirm.visibility)
        confirm.performClick()
        assertTrue(choose.isFinishing)
        val answer = shadowOf(web.view as android.webkit.WebView).lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("javascript:getPromotionMix("))
        // The script argument is a JSON string literal. The first fromJson removes its quoting and
        // escapes, and the second parses the group inside it.
        val handed = gson.fromJson(gson.fromJson(answer.removePrefix("javascript:getPromotionMix(").removeSuffix(")"), String::class.java),
            PromoteGroupVo::class.java)
        assertEquals(kept, handed.promoteGroupId.toString())

        // A chooser built with no intent still lists the group and shows its confirm button, so
        // the choice is kept between screens.
        val again = Robolectric.buildActivity(SelectProGroupActivity::class.java).setup().get()
        waitFor("the kept choice") { groupRows(again.window.decorView, R.id.rv_select_pro_group) == listOf("Chosen") }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_select_group)!!.visibility)
    }

    /**
     * A library clip chosen before an upload and deleted afterwards must not be sent. An edit that
     * swaps its picture must then save, and a second submit must give the same success toast
     * again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picked picture from its content URI
    fun aLibraryClipDeletedAfterAnUploadIsNotSentAndAnEditSentTwiceKeepsItsTotal() {
        val token = login("13900001308")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val clip = RetrofitHelper.instance.upLoadVideoFile(File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }).blockingFirst()
        RetrofitHelper.instance.addMaterialDetail("Bearer $token", "Library clip", clip.data!!.fileId!!, "1", "", "12").blockingFirst()
        // Opens the add screen's source chooser and clicks the given item, the library or the
        // picture picker.
        fun source(screen: MaterialGroupAddActivity, item: String) {
            screen.showSelectDialog()
            waitFor("the source chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
            click(ShadowDialog.getLatestDialog().window!!.decorView, item)
        }
        // Lays the screen out first so that the view holder at this adapter position exists, then
        // clicks its delete button.
        fun delete(screen: MaterialGroupAddActivity, position: Int) = laidOut(screen.window.decorView).findViewById<RecyclerView>(R.id.rv_material_add)!!
            .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_material_group_delete).performClick()
        val add = Robolectric.buildActivity(MaterialGroupAddActivity::class.java).setup().get()
        source(add, "素材库")
        val select = Robolectric.buildActivity(SelectMaterialActivity::class.java, shadowOf(add).nextStartedActivityForResult.intent).setup().get()
        select.findViewById<TabLayout>(R.id.tl_select_material)!!.getTabAt(1)!!.select()
        val videos = { laidOut(select.window.decorView).findViewById<RecyclerView>(R.id.rlv_videos_material)!! }
        waitFor("the library clip") { videos().childCount == 1 }
        videos().getChildAt(0).findViewById<View>(R.id.tv_material_video_select_dot).performClick()
        select.findViewById<View>(R.id.tv_select_group_video)!!.performClick()
        source(add, "图片")
        pick(add, mediaFile("after.png"))
        // Three entries: the add tile, the library clip and the new picture.
        waitFor("the picture upload") { add.mAdapter.data.size == 3 }
        delete(add, 1) // the upload's delete listener now serves the library clip too
        send(add, "Picture only")
        fun saved() = RetrofitHelper.instance.getPromotionPageDetail("Bearer $token", "", "", "", "", "0", "", 1, 10).blockingFirst().data!!.records!!.single()
        // Only the picture was sent: an amount of 1 and 5 seconds.
        assertEquals(1 to "5", saved().materialAmount to saved().timePlay)

        val edit = Robolectric.buildActivity(MaterialGroupAddActivity::class.java,
            Intent().putExtra("edit_group", saved().promoteGroupId.toString()).putExtra("edit_groupType", "1")).setup().get()
        // The saved picture plus the add tile.
        waitFor("the form to be filled") { edit.mAdapter.data.size == 2 }
        delete(edit, 1)
        source(edit, "图片")
        pick(edit, mediaFile("swap.png"))
        // Still two entries: the swapped picture replaces the deleted one.
        waitFor("the swapped picture") { edit.mAdapter.data.size == 2 }
        edit.findViewById<View>(R.id.btn_material_upload_submit)!!.performClick()
        waitFor("the group to be saved") { ShadowToast.showedToast("修改推广组成功") }
        edit.findViewById<View>(R.id.btn_material_upload_submit)!!.performClick() // as after a failed send
        assertEquals("修改推广组成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The group chooser pages 11 groups: the footer stays open during a load and closes once the
     * short page arrives. A refresh then starts again from page one, and paging works once more.
     */
    @Test
    fun choosingAGroupLeavesTheFooterOpenUntilAShortPageAndPagesOnAfterARefresh() {
        val token = login("13900001309")
        (1..11).forEach { group(token, "Group $it") }
        val choose = Robolectric.buildActivity(SelectProGroupActivity::class.java).setup().get()
        val layout = choose.findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_select_group)!!
        // Reads a private SmartRefreshLayout field by name, as kernel does.
        fun listener(name: String) = SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(layout)
        val rows = (choose.findViewById<RecyclerView>(R.id.rv_select_pro_group)!!.adapter as BaseQuickAdapter<*, *>).data
        waitFor("the first page") { rows.size == 10 }
        (listener("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(layout)
        // Read right after the load starts, before the one-row page has come back.
        assertEquals(false, listener("mFooterNoMoreData")) // until the short page comes back
        waitFor("the second page") { rows.size == 11 }
        assertEquals(true, listener("mFooterNoMoreData"))
        (listener("mRefreshListener") as OnRefreshListener).onRefresh(layout)
        // The refresh replaces the rows with the first 10 instead of adding to them.
        waitFor("the first page again") { rows.size == 10 }
        (listener("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(layout)
        // A load after the refresh fetches the second page again and reaches 11 rows, so the
        // refresh has reset the page count.
        waitFor("the second page again") { rows.size == 11 }
    }
}
