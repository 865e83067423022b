/*
 * Builds a promotion group from uploaded media, material-library picks, a qualification image,
 * chosen industries and a name, then submits it to the server; when an id arrives in the intent it
 * edits that group instead. Picker results come back through onActivityResult by request code 1, 2
 * or 3 and go to upload calls whose callbacks receive the activity, while library picks arrive as
 * a sticky ProGroupDetailEvent. Both paths feed shared state: recordsImages (row 0 is an
 * add-button placeholder), fileIds, uploadFileInfoList and the count, size and play-time totals.
 * The submit button sums those totals and builds a PromotionDetail. It then calls the add
 * endpoint, or in edit mode the update endpoint once a play-time limit check passes.
 */
package com.zs.zyb.ui.mine.material

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.kelin.okpermission.OkPermission
import com.leo.matisse.Glide4Engine
import com.matisse.Matisse
import com.matisse.MimeTypeManager
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.FileUploadResult
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.bean.material.ExclusiveDtoList
import com.zs.zyb.net.bean.material.FileList
import com.zs.zyb.net.bean.material.MaterialList
import com.zs.zyb.net.bean.material.ProIndustry
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.bean.material.PromotionDetail
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.net.bean.material.UploadFileInfoList
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.addProGroupDetail
import com.zs.zyb.net.extension.flowableToMain
import com.zs.zyb.net.extension.getAreaDetail
import com.zs.zyb.net.extension.getPromotionIndustry
import com.zs.zyb.net.extension.getPromotionLDetailForId
import com.zs.zyb.net.extension.updatePromotionPageDetail
import com.zs.zyb.net.extension.upLoadCertificationFile
import com.zs.zyb.net.extension.upLoadImageFile
import com.zs.zyb.net.extension.upLoadVideoFile
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.event.ProGroupDetailEvent
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.adapter.ImagesSelectAdapter
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.ImageSizeFilter
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.utils.UiUtil
import com.zs.zyb.utils.VideoSizeFilter
import com.zs.zyb.view.NoTitleDialog

import java.io.File
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_material_group_add.*
import kotlinx.android.synthetic.main.layout_title_bar.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is also the TextWatcher for the group-name field, registered in initView, and uses
 * it only to refresh the length counter.
 */
class MaterialGroupAddActivity : ToolbarBaseActivity(), TextWatcher {
    /**
     * Read once, on first use, with "" as the default; an empty token makes initView and the
     * submit button show the re-login dialog instead of calling the server.
     */
    private val access_token: String by lazy { SPUtil.get(this, "access_token", "") as String }
    /**
     * Raw JSON of the logged-in user; the submit button parses it into userLogin on each press to
     * read the mobile numbers sent with the group.
     */
    private val userLoginData: String by lazy { SPUtil.get(this, "user_info", "") as String }
    val mGson: Gson by lazy { Gson() }

    /**
     * Backing list of the adapter, shared with it by reference; index 0 is always the placeholder
     * added in initView, so real items start at 1 and edit mode counts materials as size - 1.
     */
    lateinit var recordsImages: ArrayList<Records> //图片中间类
    private lateinit var recordsList: ArrayList<Records> //素材库列表
    private var allRecordsList: ArrayList<Records>? = null //所有添加片段列表

    lateinit var exclusiveDtoList: ArrayList<ExclusiveDtoList>//机构支持行业列表

    /**
     * Raised per library video in the ProGroupDetailEvent handler and lowered in
     * forgetLibraryRecord; the submit button adds it to materialAmount.
     */
    private var sizeVideoMaterialCount = 0//素材库视频个数
    /**
     * Raised per library image in the ProGroupDetailEvent handler and lowered in
     * forgetLibraryRecord; at submit each one counts 5 seconds of play time.
     */
    private var sizeImageMaterialCount = 0//素材库图片个数
    private var ImageTimeLong = 0


    /**
     * The only size type formatFileSize converts; any other value yields "0.0 M".
     */
    private val SIZETYPE_MB = 3
    /**
     * Images uploaded in this form; at submit each adds one to materialAmount and 5 seconds to the
     * play time.
     */
    var sizeImageCount = 0//图片数量
    var sizeVideoCount = 0//视频数量
    var materialAmount = 0//素材数量
    /**
     * Create mode overwrites this with the fresh sum at submit; edit mode only reads it as the
     * base of its total.
     */
    var timePlay = 0//总播放时长
    private var sizeTotal: List<Long>? = null//大小：KB
    var videoTimeLong = 0//视频总播放时长
    private var videoTime: String = ""//单个视频播放时长

    private var defaultTheme = R.style.Matisse_Default

    private var userLogin: UserLoginData? = null//用户信息

    /**
     * Summed with sizeVideoTotal and sizeMaterialTotal into fileSizeTotal at submit.
     */
    var sizeImageTotal = 0//图片大小：KB
    private var sizeMaterialTotal = 0//素材库文件
    var sizeVideoTotal = 0//视频大小
    var fileSizeTotal = 0//素材总大小：mB

    /**
     * This and the four fields below are filled together from one qualification upload in
     * uploadQulMaterial, and sent in the PromotionDetail at submit.
     */
    var authorizationPicUrl: String? = "" //推广组授权人身份证人像面路径
    var authorizationPicUrlView: String? = "" //推广组授权人身份证人像面防窜改图片路径
    var licenseId: String? = "" //推广机构文件ID
    var licensePicUrl: String? = "" //机构平台资质路 (融合小区期使用)
    var licensePicUrlView: String? = ""//机构平台资质路 (融合小区期使用)

    lateinit var mAdapter: ImagesSelectAdapter
    private var promoteGroupId: String? = null

    private var loadingDialog: Dialog? = null

    /**
     * Ids of library files in adapter order minus the placeholder, so the row at adapter position
     * p maps to fileIds[p - 1]; joined with commas at submit.
     */
    lateinit var fileIds: MutableList<String> //素材库文件文件ID
    private var filePaths: List<String>? = null
    private var materiaVideoTimeLong = 0//视频素材总播放时长
    private var materialImageTimeLong = 0//图片素材总播放时长

    /**
     * Upper bound for the edit-mode play time: submit is refused when the new total is larger, and
     * allowed when it is equal.
     */
    var editTimePlay = 0//总播放时长
    lateinit var fileList: ArrayList<FileList>
    private var sizeImageMaterialTotalList: List<Int>? = null

    lateinit var materialMaterialList: ArrayList<MaterialList>

    /**
     * One entry per library file with its play time as a string: the video's own time, or "5" for
     * an image; sent as is at submit.
     */
    lateinit var uploadFileInfoList: ArrayList<UploadFileInfoList> //文件信息列表
    var promoteGroupVo: PromoteGroupVo? = null

    var industrySelectMap: ArrayMap<Int, ArrayList<Int>>? = null//行业选中map

    /**
     * Keyed by index in exclusiveDtoList; each value holds indexes into that industry's
     * materialList. dealIndustry fills it from the group being edited.
     */
    var defaultIndustrySelectMap: ArrayMap<Int, ArrayList<Int>> = ArrayMap()//编辑时默认选中的行业

    /**
     * Decides where the screen goes after a successful update: "0" finishes this screen, "1"
     * finishes every activity except the library one, and null or empty finishes this screen.
     */
    private var editGroupType: String? = null

    /**
     * After a successful add, null or empty finishes every activity except the library one; any
     * other value finishes only this screen.
     */
    private var selectGroup: String? = null //跳转

    /**
     * Hides the right-hand title-bar action, which this screen does not use.
     */
    override fun initTotalBar() {
        super.initTotalBar()
        tv_title_right.visibility = View.GONE

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_material_group_add
    }

    /**
     * Reads the intent extras, starts the edit-mode detail fetch, sets up the grid and the
     * placeholder row, and loads the industry list if a token exists.
     */
    override fun initView() {
        registerEventBus()
        tv_title_name.text = "添加推广组"

        promoteGroupId = intent.getStringExtra("edit_group")//编辑推广组ID
        editGroupType = intent.getStringExtra("edit_groupType")//编辑推广组跳转入口
        selectGroup = intent.getStringExtra("select_group")//编辑推广组跳转入口

        // An empty id counts as create mode here; the detail response is handled by
        // MaterialGroupAddActivityGetProGroupDetailCallback.
        if (!promoteGroupId.isNullOrEmpty()) {
            val authorization = "Bearer $access_token"
            getProGroupDetail(authorization, promoteGroupId!!)
        }

        recordsImages = arrayListOf() //图片中间类
        // Placeholder row for the add button; every empty field keeps it out of real data, and
        // deletions and counts elsewhere step over index 0.
        recordsImages.add(Records("", 0L, 0L, null, "", "", "", "0", 0L, "", "", 0L, "", "", "image", false, "")) //首项为添加按钮占位
        recordsList = arrayListOf() //素材库列表
        allRecordsList = arrayListOf() //所有添加片段列表

        fileIds = arrayListOf() //文件id
        exclusiveDtoList = arrayListOf() //机构支持行业列表
        materialMaterialList = arrayListOf() //推广组信息列表

        fileList = arrayListOf() //文件列表
        uploadFileInfoList = arrayListOf() //文件信息列表

        // Four columns per row.
        rv_material_add.layoutManager = GridLayoutManager(this, 4)
        mAdapter = ImagesSelectAdapter(recordsImages)
        // Only a tap on row 0, the placeholder, opens the picker; taps on other rows do nothing.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> showSelectDialog()//相册
            }
        }
        rv_material_add.adapter = mAdapter
        // This first adapter only removes the tapped row from the list; the library-event handler
        // later installs a new adapter whose delete also updates fileIds and the sums.
        mAdapter.addChildClickViewIds(R.id.iv_delete_image, R.id.iv_add_images)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_add_images -> {
                    showSelectDialog()//相册
                }
                R.id.iv_delete_image -> {
                    //删除选择图片
                    recordsImages.removeAt(position)
                    mAdapter.notifyItemRemoved(position)
                }

            }
        }


        // Both requests run at once; the industry list fills exclusiveDtoList, which dealIndustry
        // and the index lookups search later.
        if (access_token.isNotEmpty()) {
            val authorization = "Bearer $access_token"
            Log.i(TAG, "initListener: authorization ==Bearer ***")
            getProIndustry(authorization)
            getAreaDetail(authorization, "", "1")
        } else {
            loginAgain(this)
        }

        edt_material_group_input_name.addTextChangedListener(this)

    }

    /**
     * Single-image picker; request code 1 routes the result to doActivityResultForChooseImage.
     */
    fun openMatisseImage() {
        Matisse.from(this)
            .choose(MimeTypeManager.ofImage())
            .addFilter(ImageSizeFilter(20971520L))//图片过滤规则
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .maxSelectable(1)//可选的最大数,
            .theme(defaultTheme)//主题
            .thumbnailScale(0.8f)//缩略图比例
            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//方向
            .imageEngine(Glide4Engine())//图片加载引擎
            .forResult(1)//图片
    }

    /**
     * Single-video picker; request code 2 routes the result to doActivityResultForChooseVideo.
     */
    fun openMatisseVideo() {
        Matisse.from(this)
            .choose(MimeTypeManager.ofVideo())
            .addFilter(VideoSizeFilter(20971520L))//视频过滤规则
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .maxSelectable(1)//可选的最大数
            .theme(defaultTheme)//主题
            .thumbnailScale(0.8f)//缩略图比例
            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//方向
            .imageEngine(Glide4Engine())//图片加载引擎
            .forResult(2)//视频
    }

    /**
     * Single-image picker for the qualification file; request code 3 routes the result to
     * doActivityResultForChooseCer.
     */
    fun openMatisseQul() {
        Matisse.from(this)
            .choose(MimeTypeManager.ofImage())
            .addFilter(ImageSizeFilter(20971520L))//图片过滤规则
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .maxSelectable(1)//可选的最大数
            .theme(defaultTheme)//主题
            .thumbnailScale(0.8f)//缩略图比例
            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//方向
            .imageEngine(Glide4Engine())//图片加载引擎
            .forResult(3)//资质
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick is dropped for every request code.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            1 -> {   //图片
                doActivityResultForChooseImage(data)
            }
            2 -> {  //视频
                doActivityResultForChooseVideo(data)
            }
            3 -> {   //资质
                doActivityResultForChooseCer(data)
            }
        }
    }

    /**
     * Hands the picker result to ChooseCerRunnable on the UI thread; a null intent is ignored.
     */
    private fun doActivityResultForChooseCer(data: Intent?) {
        if (data == null) {
            return
        }
        runOnUiThread(ChooseCerRunnable(this, data))
    }

    /**
     * Checks the first picked path's extension, then uploads that file together with its content
     * URI.
     */
    private fun doActivityResultForChooseImage(data: Intent?) {
        if (data == null) {
            return
        }
        val mSelected = Matisse.obtainResult(data)
        val mImagePath = Matisse.obtainPathResult(data)

        val mImagePath0 = mImagePath?.get(0)
        Log.i(TAG, "doActivityResultForChooseImage: ===图片路径===$mImagePath0")
        // Both the last 4 and last 5 characters are tested so that 3- and 4-letter extensions can
        // match: for "/a/b.jpeg" they are "jpeg" and ".jpeg", for "/a/b.png" ".png" and "b.png".
        // The pick passes if either is in Constant.IMAGE_FORMAT.
        val mImageFormat = mImagePath0?.substring(mImagePath0.length - 4, mImagePath0.length)
        val mImageFormat2 = mImagePath0?.substring(mImagePath0.length - 5, mImagePath0.length)
        Log.i(TAG, "doActivityResultForChooseImage: ===图片格式===$mImageFormat   $mImageFormat2")
        if (!Constant.IMAGE_FORMAT.contains(mImageFormat) && !Constant.IMAGE_FORMAT.contains(
                mImageFormat2
            )
        ) {
            showToast(this, "请上传PNG、JPG、JPEG格式图片素材")
            return
        }
        val imageFile = File(mImagePath0!!)
        if (mImagePath0 == null || mSelected == null) {
            return
        }
        // Only the first selection is used, matching maxSelectable(1) in openMatisseImage.
        uploadImageMaterial(imageFile, mImagePath0, mSelected[0])

    }

    /**
     * Same suffix check as the image path, against Constant.VIDEO_FORMAT; the first picked video
     * is uploaded.
     */
    private fun doActivityResultForChooseVideo(data: Intent?) {
        if (data == null) {
            return
        }
        val selects = Matisse.obtainResult(data)
        val mVideoPath = Matisse.obtainPathResult(data)

        val mVideoPath0 = mVideoPath?.get(0)
        Log.i(TAG, "doActivityResultForChooseImage: ===视频路径===$mVideoPath0")
        val mVideoFormat = mVideoPath0?.substring(mVideoPath0.length - 4, mVideoPath0.length)
        val mVideoFormat2 = mVideoPath0?.substring(mVideoPath0.length - 5, mVideoPath0.length)

        Log.i(TAG, "doActivityResultForChooseImage: ===视频格式===$mVideoFormat   $mVideoFormat2")

        if (!Constant.VIDEO_FORMAT.contains(mVideoFormat) && !Constant.VIDEO_FORMAT.contains(mVideoFormat2)) {
            showToast(this, "请上传MP4、AVI、RMVB格式视频素材")
            return
        }

        val videoFile = File(mVideoPath0!!)
        if (mVideoPath0 == null || selects == null) {
            return
        }
        uploadVideoMaterial(videoFile, mVideoPath0, selects[0])

    }


    /**
     * Sticky, so a library selection posted before this screen registers is still delivered. It
     * appends the picked records after the placeholder and rebinds the grid to a new adapter over
     * the same list.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true)
    fun getProGroupDetail(event: ProGroupDetailEvent) {
        //收到消息更新视图
        if (event.proDetialList.isNotEmpty()) {
            Log.i(TAG, "imageSelectList: ${event.proDetialList}")
            Log.i(TAG, "getProGroupDetail: ===素材库文件初始====$recordsImages")
            recordsList = event.proDetialList //获取素材库选中数据
            recordsImages.addAll(recordsList)
            rv_material_add.visibility = View.VISIBLE
            rv_material_add.layoutManager = GridLayoutManager(this, 4)

            mAdapter = ImagesSelectAdapter(recordsImages)
            rv_material_add.adapter = mAdapter
            //所需参数：id + 播放时长，size
            Log.i(TAG, "getProGroupDetail: ===recordList==$recordsImages")
            // Per record: the id goes to fileIds, the size to sizeMaterialTotal, and an
            // UploadFileInfoList entry is added. A video adds its videoTime to
            // materiaVideoTimeLong; an image is listed with "5". Example: one 15-second video and
            // two images add 2 * 5 + 15 = 25 seconds at submit.
            for (i in recordsList.indices) {
                val fileID = recordsList[i].fileId.toString()
                val fileSize = recordsList[i].fileSize
                val videoTime = recordsList[i].videoTime
                Log.i(TAG, "getProGroupDetail: fileID=$fileID   fileSize=$fileSize  videoTime==$videoTime")
                fileIds.add(fileID)
                if (fileSize != null) {
                    sizeMaterialTotal += fileSize.toInt()//图片大小：mb
                    Log.i(TAG, "getProGroupDetail: ==素材库文件累计大小== $sizeMaterialTotal")

                }

                // A record whose fileType is in neither format list still gets its id and size
                // counted, but no upload entry and no count.
                if (Constant.VIDEO_FORMAT.contains(recordsList[i].fileType)) {
                    val fileId = fileID.toLong()
                    val uploadFileInfo = UploadFileInfoList(fileId, videoTime)
                    uploadFileInfoList.add(uploadFileInfo)
                    materiaVideoTimeLong += videoTime!!.toInt()//素材库视频素材总播放时长
                    Log.i(TAG, "getProGroupDetail: ==素材库视频素材累计时长===$materiaVideoTimeLong")
                    sizeVideoMaterialCount += 1//素材库视频素材个数
                    Log.i(TAG, "getProGroupDetail: ==素材库视频素材个数===$sizeVideoMaterialCount")

                } else if (Constant.IMAGE_FORMAT.contains(recordsList[i].fileType)) {
                    val fileId = fileID.toLong()
                    val uploadFileInfo = UploadFileInfoList(fileId, "5")
                    uploadFileInfoList.add(uploadFileInfo)
                    sizeImageMaterialCount += 1//素材库图片素材个数
                    Log.i(TAG, "getProGroupDetail: ==素材库图片素材个数===$sizeImageMaterialCount")
                }
            }

            mAdapter.setOnItemClickListener { adapter, view, position ->
                when (position) {
                    0 -> showSelectDialog()//相册
                }
            }
            // The new adapter exposes iv_material_group_delete rather than iv_delete_image, so
            // only this listener's delete logic applies from here on.
            mAdapter.addChildClickViewIds(R.id.iv_material_group_delete, R.id.iv_add_images)
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_add_images -> {
                        showSelectDialog()//相册
                    }
                    // fileIds has no placeholder, hence position - 1: with rows [placeholder, A,
                    // B], deleting B at position 2 removes fileIds[1]. forgetLibraryRecord must
                    // run before removeAt because it reads the record at that position.
                    R.id.iv_material_group_delete -> {
                        //删除选择图片
                        fileIds.removeAt(position - 1)
                        forgetLibraryRecord(recordsImages[position])
                        recordsImages.removeAt(position)
                        mAdapter.notifyItemRemoved(position)

                    }

                }
            }
            Log.i(TAG, "initListener: ${recordsImages.toString()}")
            // Refreshes the whole grid, since the adapter and its contents were replaced above.
            mAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Click handlers for the rules page, the pickers, the qualification picker and the industry
     * picker, plus submit and back.
     */
    override fun initListener() {
        super.initListener()
        rl_material_group_add_issue.setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url", "http://assets.example/advert/rules.html")
            intent.putExtra("h5_page_type", "uploadRules")
            intent.setClass(this, ZybWebViewActivity::class.java)
            startActivity(intent)

        }

        // These listener objects take the activity and open the pickers or the industry screen
        // through it.
        cl_click_upload_group_images.setOnClickListener(PermissionRequestClickListener(this))
        tv_material_group_add_material.setOnClickListener(PermissionRequestAltClickListener(this))
        cl_material_group_add_qul.setOnClickListener(StorageOnClickListener(this))
        cl_select_industy.setOnClickListener(IndustrySelectClickListener(this))



        // Validates in order (materials, name, industries, token), then builds the request for the
        // create or edit branch.
        btn_material_upload_submit.setOnClickListener {
            if (!TextUtils.isEmpty(userLoginData)) {
                //转化数据
                userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
                Log.i(TAG, "initView: 用户信息==== $userLogin")
            } else {
                loginAgain(this)
            }

            // A size of 1 means only the placeholder row is present.
            if (recordsImages.size <= 1) {
                DialogUtil.showToast(this, "请先上传素材")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edt_material_group_input_name.text.toString())) {
                DialogUtil.showToast(this, "请输入推广组名称")
                return@setOnClickListener
            }

            // In edit mode dealIndustry fills this list from the existing group.
            if (materialMaterialList.size == 0) {
                DialogUtil.showToast(this, "请选择行业")
                return@setOnClickListener
            }

            if (recordsImages.size == 0) {
                DialogUtil.showToast(this, "请先添加素材")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(access_token)) {
                loginAgain(this)
                return@setOnClickListener
            }

            // A null id means create mode: the totals are recomputed from zero and the add
            // endpoint is called.
            if (promoteGroupId == null) {

                showLoadingDialog("正在提交...")
                // Example: 2 uploaded images, 30 s of uploaded video, 3 library images and 20 s of
                // library video give timePlay = 2 * 5 + 30 + 3 * 5 + 20 = 75.
                materialAmount = sizeImageCount + sizeVideoCount + sizeImageMaterialCount + sizeVideoMaterialCount
                timePlay = sizeImageCount * 5 + videoTimeLong + sizeImageMaterialCount*5 + materiaVideoTimeLong//图片按5秒计
                fileSizeTotal = sizeImageTotal + sizeVideoTotal + sizeMaterialTotal

                Log.i(TAG, "initListener: -----$uploadFileInfoList-----")

                // The file ids go as one comma string: the list's toString "[11, 12, 13]" becomes
                // "11,12,13" once brackets and spaces are stripped. The play time is sent as a
                // string, and the group id is null in this branch.
                val promoteGroupVo = PromotionDetail(
                    "0",
                    "782974421249974272",
                    "测试黄埔运营商",
                    authorizationPicUrl,
                    fileIds.toString().replace("[", "").replace("]", "").replace(" ", ""),
                    fileSizeTotal,
                    licenseId,
                    licensePicUrl,
                    licensePicUrlView,
                    userLogin?.userInfo?.rfMobileno,
                    materialAmount,
                    userLogin?.userInfo?.mobileno,
                    materialMaterialList,
                    promoteGroupId?.toLong(),
                    edt_material_group_input_name.text.toString(),
                    "0",
                    "0",
                    timePlay.toString(),
                    uploadFileInfoList
                )
                val authorization = "Bearer $access_token"
                Log.i(TAG, "initListener: authorization ==Bearer ***")
                addProGroupDetail(promoteGroupVo, authorization)
            } else { //编辑推广组
                // Every row but the placeholder counts as one material.
                materialAmount = recordsImages.size - 1
                // Edit mode adds onto the running timePlay, which row deletions have already
                // lowered, instead of recomputing it from zero as the create branch does. The sums
                // are kept apart from the running totals, so a second press adds them only once.
                val timePlay = this.timePlay + sizeImageCount * 5 + videoTimeLong + sizeImageMaterialCount*5 + materiaVideoTimeLong//总播放时长
                Log.i(TAG, "initListener: ===修改推广组===$timePlay")
                val fileSizeTotal = this.fileSizeTotal + sizeImageTotal + sizeVideoTotal + sizeMaterialTotal

                // Example: with editTimePlay 60, a total of 65 shows the toast and sends nothing,
                // while 60 passes; the loading dialog only appears once the check passes.
                if (timePlay > editTimePlay) {
                    showToast(this, "素材总时长不能超过原推广组播放总时长")
                } else {
                    showLoadingDialog("正在提交...")

                    // Same payload as create mode, but with the local time and size totals and
                    // with the group id parsed to a Long.
                    val promoteGroupVo = PromotionDetail(
                        "0",
                        "782974421249974272",
                        "测试黄埔运营商",
                        authorizationPicUrl,
                        fileIds.toString().replace("[", "").replace("]", "").replace(" ", ""),
                        fileSizeTotal,
                        licenseId,
                        licensePicUrl,
                        licensePicUrlView,
                        userLogin?.userInfo?.rfMobileno,
                        materialAmount,
                        userLogin?.userInfo?.mobileno,
                        materialMaterialList,
                        promoteGroupId?.toLong(),
                        edt_material_group_input_name.text.toString(),
                        "0",
                        "0",
                        timePlay.toString(),
                        uploadFileInfoList
                    )
                    val authorization = "Bearer $access_token"
                    Log.i(TAG, "initListener: authorization 修改推广组==Bearer ***")
                    updateProGroupDetail(authorization, promoteGroupVo)
                }
            }

        }

        iv_title_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Clears the name, length counter, industry label and qualification preview as the screen is
     * torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        edt_material_group_input_name.setText("")
        tv_edt_material_length.text = "0/12"
        tv_select_material_hy.visibility = View.GONE
        tv_select_material_hy.text = ""
        iv_material_group_add_cer.visibility = View.GONE
    }

    /**
     * Shows the loading dialog, then uploads on the scheduler set by flowableToMain;
     * UploadVideoCallback receives the activity and the local path.
     */
    @SuppressLint("SetTextI18n")
    private fun uploadVideoMaterial(videoFile: File, mVideoPath: String, uri: Uri) {
        showLoadingDialog("正在上传...")
        RetrofitHelper.instance.upLoadVideoFile(videoFile)
            .compose(flowableToMain())
            .subscribe(UploadVideoCallback(this, mVideoPath))

    }

    /**
     * Image counterpart of uploadVideoMaterial; UploadImageCallback receives the activity and the
     * local path.
     */
    @SuppressLint("SetTextI18n")
    private fun uploadImageMaterial(imageFile: File, mImagePath: String, uri: Uri) {
        showLoadingDialog("正在上传...")

        RetrofitHelper.instance.upLoadImageFile(imageFile)
            .compose(flowableToMain())
            .subscribe(UploadImageCallback(this, mImagePath))

    }

    /**
     * Uploads the qualification image. On success it shows the local URI as the preview and stores
     * the server's URL, tamper-proof URL and id; both the authorization and the license fields get
     * the same fileUrl and fileUrlView.
     */
    fun uploadQulMaterial(imageFile: File, uri: Uri) {
        showLoadingDialog("正在上传...")

        RetrofitHelper.instance.upLoadCertificationFile(imageFile)
            .compose(flowableToMain())
            .subscribe(object : HttpBaseCallback<DataResponse<FileUploadResult>>() {
                override fun onFailure(t: String?) {
                    stopLoadingDialog()
                    // The failure text is parsed as an HttpErrorMessage JSON body, and its message
                    // becomes the toast.
                    val httpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@MaterialGroupAddActivity, httpErrorMessage.message.toString())
                }

                override fun onSuccess(t: DataResponse<FileUploadResult>) {
                    stopLoadingDialog()
                    showToast(this@MaterialGroupAddActivity, "上传资质文件成功")
                    cl_add_images_cel.visibility = View.VISIBLE
                    iv_material_group_add_cer.setImageURI(uri)

                    authorizationPicUrl = t.data?.fileUrl //推广组授权人身份证人像面路径
                    authorizationPicUrlView = t.data?.fileUrlView //推广组授权人身份证人像面防窜改图片路径
                    licenseId = t.data?.fileId //推广机构文件ID
                    licensePicUrl = t.data?.fileUrl //机构平台资质路 (融合小区期使用)
                    licensePicUrlView = t.data?.fileUrlView //机构平台资质路 (融合小区期使用)
                }
            })

    }

    /**
     * Sends a new group; on success it posts ProGroupImageEvent("add_group") so that subscribers
     * refresh, then leaves according to selectGroup.
     */
    private fun addProGroupDetail(promoteGroupVo: PromotionDetail, authorization: String) {

        RetrofitHelper.instance.addProGroupDetail(promoteGroupVo, authorization)
            .compose(flowableToMain())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    stopLoadingDialog()
                    val httpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@MaterialGroupAddActivity, httpErrorMessage.message.toString())
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    stopLoadingDialog()
                    showToast(this@MaterialGroupAddActivity, "提交成功")
                    //发送广播，刷新界面
                    EventBus.getDefault().post(ProGroupImageEvent("add_group"))
                    if (selectGroup.isNullOrEmpty()) {
                        ActivityCollector.finishOtherActivity(ZybMaterialLibraryActivity::class.java.name)
                    } else {
                        finish()
                    }

                }
            })

    }

    /**
     * Sends an edited group; on success it posts the same refresh event and leaves according to
     * editGroupType. An editGroupType other than "0" or "1" keeps the screen open.
     */
    private fun updateProGroupDetail(authorization: String, promoteGroupVo: PromotionDetail) {

        RetrofitHelper.instance.updatePromotionPageDetail(authorization, promoteGroupVo)
            .compose(flowableToMain())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    stopLoadingDialog()
                    val httpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@MaterialGroupAddActivity, httpErrorMessage.message.toString())
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    stopLoadingDialog()
                    showToast(this@MaterialGroupAddActivity, "修改推广组成功")
                    //发送广播，刷新界面
                    EventBus.getDefault().post(ProGroupImageEvent("add_group"))
                    if (!editGroupType.isNullOrEmpty()) {
                        when (editGroupType) {
                            "0" -> {  //推广记录
                                finish()
                            }
                            "1" -> { //素材库
                                ActivityCollector.finishOtherActivity(ZybMaterialLibraryActivity::class.java.name)
                            }

                        }
                    } else {
                        finish()
                    }
                }
            })

    }

    /**
     * Converts bytes to megabytes with two decimals and back to Double: 1572864 bytes gives
     * "1.50", then 1.5, so the result is "1.5 M"; 524288 gives ".50", parsed as 0.5, so "0.5 M".
     */
    private fun formatFileSize(fileS: Long, sizeType: Int): String {
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        fileSizeString = if (sizeType == SIZETYPE_MB) {
            val dData = df.format(fileS / (1024.0 * 1024.0)).toDouble()
            "$dData M"
        } else {
            "0.0 M"
        }
        return fileSizeString
    }

    /**
     * Replaces exclusiveDtoList with the server's industry list; on failure the list stays as it
     * was and lookups against it return -1.
     */
    private fun getProIndustry(authorization: String) {
        RetrofitHelper.instance.getPromotionIndustry(authorization)
            .compose(flowableToMain())
            .subscribe(object : HttpBaseCallback<DataResponse<ProIndustry>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getProIndustry$t")
                }

                override fun onSuccess(t: DataResponse<ProIndustry>) {
                    Log.i(TAG, "onSuccess: getProIndustry===${t.toString()}")
                    exclusiveDtoList = t.data!!.exclusiveDtoList as ArrayList<ExclusiveDtoList>

                }
            })
    }

    /**
     * Types "1" and "2" both open the same picker dialog; any other type, including the
     * "add_group" this screen posts itself, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPhotos(event: ProGroupImageEvent) {
        Log.i(TAG, "getPhotos ${event.type}")

        if (event.type == "1") { //三证
            showSelectDialog()
        } else if (event.type == "2") { //资质
            showSelectDialog()
        }
    }

    /**
     * Takes a deleted material-library record off the library sums and the upload list, which
     * submit adds to its totals in both modes. Rows uploaded in this form carry fileId and size 0
     * and no type, so they leave these as they are.
     */
    fun forgetLibraryRecord(record: Records) {
        // Removes every upload entry carrying this file's id, so duplicates of the same file go
        // together.
        uploadFileInfoList.removeAll { it.fileId == record.fileId }
        sizeMaterialTotal -= (record.fileSize ?: 0L).toInt()

        val fileType = record.fileType
        Log.i(TAG, "onSuccess: ===编辑推广组文件类型===$fileType")
        if (Constant.IMAGE_FORMAT.contains(fileType)) {
            sizeImageMaterialCount -= 1
        } else if (Constant.VIDEO_FORMAT.contains(fileType)) {
            val videoTime = record.videoTime
            // A null or empty time skips the subtraction, since "".toInt() would throw, but the
            // video count is still lowered.
            if (videoTime != null && videoTime != "") {
                materiaVideoTimeLong -= videoTime.toInt()
            }
            sizeVideoMaterialCount -= 1

        }
    }

    /**
     * Asks for read and write storage permissions. If they are missing, a non-cancelable dialog
     * offers "exit" and "settings" buttons built around renewable. The outcome goes to
     * SelectSourcePermissionFunction.
     */
    fun showSelectDialog() {
        Log.i(TAG, "showSelectDialog: $++++++===调用相册=======")
        OkPermission.with(this)
            //需要的权限
            .addDefaultPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            //权限申请被拒绝时的操作。
            .interceptMissingPermissionDialog { renewable ->
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("应用缺少文件存储和读取权限，请前往设置。")
                    .setNegativeButton(
                        "退出",
                        PermissionDenyClickListener(
                            renewable
                        )
                    )
                    .setPositiveButton(
                        "设置",
                        PermissionGrantClickListener(
                            renewable
                        )
                    )
                    .show()
            }
            //设置完成后的任务处理与权限申请结果的回调。
            .checkAndApply(SelectSourcePermissionFunction(this))


    }

    @SuppressLint("SetTextI18n")
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each call creates a new dialog and replaces the stored reference, so stopLoadingDialog
     * dismisses only the most recent one.
     */
    private fun showLoadingDialog(msg: String) {
        Log.i(TAG, "showLoadingDialog: ")
        loadingDialog = DialogUtil.loading(this, msg)
        if (loadingDialog?.context != null) {
            loadingDialog?.show()
        }
    }

    fun stopLoadingDialog() {
        if (loadingDialog?.context != null) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The response is only logged; no state of this screen changes on success or failure.
     */
    private fun getAreaDetail(authorization: String, name: String, code: String) {
        RetrofitHelper.instance.getAreaDetail(authorization, name, code)
            .compose(flowableToMain())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getAreaDetail$t")
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getAreaDetail${t.toString()}")
                    val flag = t.code
                    if (flag?.toInt() == 200) {
                    }
                }
            })
    }

    /**
     * Fetches the group being edited; the callback receives the activity so it can fill
     * promoteGroupVo and call dealIndustry.
     */
    private fun getProGroupDetail(authorization: String, promoteGroupId: String) {

        RetrofitHelper.instance.getPromotionLDetailForId(authorization, promoteGroupId)
            .compose(flowableToMain())
            .subscribe(MaterialGroupAddActivityGetProGroupDetailCallback(this))

    }

    /**
     * Needs promoteGroupVo set and exclusiveDtoList loaded, since it throws on a null group and
     * finds no default selections without the list. It groups the group's industry entries by
     * "typeId:typeName", records default selections, and adds one chip per group.
     */
    public fun dealIndustry() {
        //处理行业
        materialMaterialList = promoteGroupVo!!.materialMiddleList as ArrayList<MaterialList>
        Log.i(TAG, "getProGroupEditData:===编辑推广组行业数据=== $materialMaterialList")
        val materialCount = materialMaterialList.size
        val materialIndustryMap = hashMapOf<String, ArrayList<MaterialList>>()
        //处理需要展示的数据
        for (i in 0 until materialCount) {
            val materialBean = materialMaterialList[i]
            val materialTypeId = materialBean.materialTypeId.toString()
            val materialTypeName = materialBean.materialTypeName
            // Entries with an empty type id or with no type name are skipped and get no chip.
            if (materialTypeId.isEmpty() || materialTypeName.isNullOrEmpty()) {
                continue
            }
            val materialKey = "$materialTypeId:$materialTypeName"

            val materialList = materialIndustryMap[materialKey]

            //修改默认选中行业
            val industryIndex = findIndustryByMaterialId(materialTypeId)

            // An existing group only gains a child index when one was found and is not yet listed,
            // so repeated materials do not add duplicates.
            if (materialList != null) {
                materialList.add(materialBean)
                if (industryIndex != -1) {
                    val childIndustryIndexList = defaultIndustrySelectMap[industryIndex]
                    if (childIndustryIndexList != null) {
                        val childIndex = findSecondIndustryByMaterialId(materialTypeId, materialBean.materialId)
                        if (childIndex != -1 && !childIndustryIndexList.contains(childIndex)) {
                            childIndustryIndexList.add(childIndex) //选中行业默认选中项
                        }
                    }
                }


            } else {
                // The first entry of a group creates its list and, when the industry exists in
                // exclusiveDtoList, its default child list, which may stay empty if the material
                // id was not found.
                val newMaterialList = arrayListOf<MaterialList>()
                newMaterialList.add(materialBean)
                materialIndustryMap[materialKey] = newMaterialList
                val childIndex = findSecondIndustryByMaterialId(materialTypeId, materialBean.materialId)
                val childIndexList = arrayListOf<Int>()
                if (childIndex != -1) {
                    childIndexList.add(childIndex)
                }
                if (industryIndex != -1) {
                    defaultIndustrySelectMap[industryIndex] = childIndexList //选中行业默认选中项
                }

            }
        }
        // The keys come from a HashMap, so chip order need not follow the server's order. Example:
        // entries (10, Food, a), (10, Food, b), (11, Retail, c) yield chips "Food(a、 b)" and
        // "Retail(c)".
        val materialKeys = materialIndustryMap.keys

        if (materialKeys.size > 0) {
            fle_layout_hy_detail.visibility = View.VISIBLE
            for (materialKey in materialKeys) {
                fle_layout_hy_detail.addView(createFlexItemTextView(materialKey, materialIndustryMap[materialKey]))
            }
        }

    }


    /**
     * Returns the position of secondMaterialId inside the materialList of the industry matching
     * materialTypeId, or -1 if either id is empty or no match exists.
     */
    private fun findSecondIndustryByMaterialId(
        materialTypeId: String,
        secondMaterialId: String?
    ): Int {
        if (materialTypeId.isNullOrEmpty()) {
            return -1
        }
        if (secondMaterialId.isNullOrEmpty()) {
            return -1
        }

        val findIndex = findIndustryByMaterialId(materialTypeId)

        if (findIndex == -1) {
            return findIndex
        }

        val exclusiveListBean = exclusiveDtoList[findIndex]

        val materialListList = exclusiveListBean.materialList
        if (materialListList.isNullOrEmpty()) {
            return -1
        }
        val materialListListCount = materialListList.size
        for (i in 0 until materialListListCount) {
            val checkMaterialId = materialListList[i].materialId
            if (checkMaterialId == secondMaterialId) {
                return i
            }
        }
        return -1
    }

    /**
     * Linear search over exclusiveDtoList; returns the first index whose materialId equals the
     * given id, or -1.
     */
    private fun findIndustryByMaterialId(materialId: String): Int {
        val count = exclusiveDtoList.size
        for (i in 0 until count) {
            val exclusiveDto = exclusiveDtoList[i]
            if (exclusiveDto.materialId == materialId) {
                return i
            }
        }
        return -1
    }


    /**
     * Builds a chip labelled "typeName(name1、 name2)" from an industry and its chosen materials,
     * with null names left out; styling matches createFlexItemTextView.
     */
    fun createNewFlexItemTextView(
        exclusiveBean: ExclusiveDtoList,
        materialDetailList: ArrayList<MaterialList>
    ): TextView {
        val flexItemTextView = TextView(this)
        flexItemTextView.gravity = Gravity.LEFT
        val materialNameList = arrayListOf<String>()
        val materialCount = materialDetailList.size
        for (i in 0 until materialCount) {
            val materialName = materialDetailList[i].materialName
            if (materialName != null) {
                materialNameList.add(materialName)
            }
        }

        val materialTypeName = exclusiveBean.materialTypeName
        val materialIndex = materialNameList.toString().replace("[", "").replace("]", "").replace(",", "、")
        flexItemTextView.text = "$materialTypeName($materialIndex)"
        flexItemTextView.textSize = 10f
        flexItemTextView.setTextColor(resources.getColor(R.color.color_text_text))
        val vPaddingPx = UiUtil.dpToPx(4)
        val hPaddingPx = UiUtil.dpToPx(8)
        ViewCompat.setPaddingRelative(flexItemTextView, hPaddingPx, vPaddingPx, hPaddingPx, vPaddingPx)
        // Wrap-content chip with 6 dp left, top and right margins and none at the bottom, so chips
        // in a row sit 12 dp apart.
        val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        val marginPx = UiUtil.dpToPx(6)
        lp.setMargins(marginPx, UiUtil.dpToPx(6), marginPx, 0)
        flexItemTextView.layoutParams = lp
        return flexItemTextView
    }


    /**
     * Builds a chip whose label is the part of the key after the first ":", followed by the
     * material names in parentheses.
     */
    private fun createFlexItemTextView(materialKey: String, materialDetailList: ArrayList<MaterialList>?): TextView {
        val flexItemTextView = TextView(this)
        flexItemTextView.gravity = Gravity.LEFT
        val materialNameList = arrayListOf<String>()
        if (materialDetailList != null) {
            for (materialDetail in materialDetailList) {
                // Null and empty names are both skipped, so a group whose names are all empty
                // shows "name()".
                val materialName = materialDetail.materialName ?: continue
                if (materialName.isNullOrEmpty()) {
                    continue
                }
                materialNameList.add(materialName)
            }
        }


        // Splits on every ":", so for "10:A:B" only "A" becomes the label.
        val materialKeyArray = materialKey.split(":")

        val name = if (materialKeyArray.size >= 1) materialKeyArray[1] else ""
        // The list's toString "[a, b]" becomes "a、 b": brackets are dropped and each comma is
        // replaced while its following space stays.
        val materialIndex = materialNameList.toString().replace("[", "").replace("]", "").replace(",", "、")
        flexItemTextView.text = "$name($materialIndex)"
        flexItemTextView.textSize = 10f
        flexItemTextView.setTextColor(resources.getColor(R.color.color_text_text))
        val vPaddingPx = UiUtil.dpToPx(4)
        val hPaddingPx = UiUtil.dpToPx(8)
        ViewCompat.setPaddingRelative(flexItemTextView, hPaddingPx, vPaddingPx, hPaddingPx, vPaddingPx)
        val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        val marginPx = UiUtil.dpToPx(6)
        lp.setMargins(marginPx, UiUtil.dpToPx(6), marginPx, 0)
        flexItemTextView.layoutParams = lp
        return flexItemTextView
    }


    /**
     * Re-login prompt: cancel just closes it, while confirm opens the login screen and finishes
     * every other activity except that one.
     */
    @SuppressLint("SetTextI18n")
    fun loginAgain(context: Context) {
        val customView = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(context, customView, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                //关闭其他界面
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Logs only; the counter is updated in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {
        Log.i(TAG, "afterTextChanged: ")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Log.i(TAG, "beforeTextChanged: ")
    }

    /**
     * Shows "n/12" for the current name length, e.g. "abc" gives "3/12"; for text longer than 12
     * characters the counter keeps its last value.
     */
    @SuppressLint("SetTextI18n")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Log.i(TAG, "onTextChanged: ")

        val length: String?
        if (s != null && s.length <= 12) {
            // 长度
            length = s.length.toString() + "/12"
            tv_edt_material_length.text = length
        }
    }
}
