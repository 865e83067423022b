/*
 * Lets a signed-in user add one item to a material library: an image or a video, a title, and an
 * optional qualification image. Each picker opens only after a storage permission check. It
 * returns through onActivityResult with request code 1, 2 or 3, and the chosen file is checked by
 * extension and uploaded right away. Upload callbacks store server ids and the type in fields that
 * the submit button checks and sends, and the type dialog clears them. A successful add posts
 * ProGroupImageEvent over EventBus and closes the screen.
 */
package com.zs.zyb.ui.mine.material

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.itheima.roundedimageview.RoundedImageView
import com.leo.matisse.Glide4Engine
import com.matisse.Matisse
import com.matisse.MimeTypeManager
import com.zqz.bottomdialog.BottomListDialog
import com.kelin.okpermission.OkPermission
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.app.MyApp
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.FileUploadResult
import com.zs.zyb.net.bean.login.AccessToken
import com.zs.zyb.net.bean.login.UserInfo
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpDataCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.addMaterialDetail
import com.zs.zyb.net.extension.upLoadImageFile
import com.zs.zyb.net.extension.upLoadVideoFile
import com.zs.zyb.net.extension.upLoadCertificationFile
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.main.event.SelectMaterialTypeEvent
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.FileUtil
import com.zs.zyb.utils.ImageSizeFilter
import com.zs.zyb.utils.LogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.utils.VideoSizeFilter

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements TextWatcher itself so initListener can register the activity on the title field; only
 * onTextChanged does more than log.
 */
class MaterialAddActivity:ToolbarBaseActivity(), TextWatcher {

    /**
     * Read from the MyApp singleton in initView; the submit path builds its header from
     * access_token in preferences instead.
     */
    private var token: AccessToken? = null
    private var userInfo: UserInfo? = null
    private var loadingDialog: Dialog? = null
    private val SIZETYPE_MB = 3
    lateinit var filePaths: MutableList<String>
    /**
     * Read from SPUtil once, on first access, which is the first submit click; later changes in
     * preferences are not seen while this activity lives. An empty value makes the submit button
     * do nothing, with no toast.
     */
    private val access_token by lazy {
        SPUtil.get(this, "access_token", "") as String
    }
    /**
     * Used only in addMaterial's onFailure to parse the failure text into HttpErrorMessage.
     */
    private val mGson: Gson by lazy {
        Gson()
    }
    var btype: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_material_add
    }

    override fun initView() {
        // Registration lets getMaterialType receive SelectMaterialTypeEvent while this screen is
        // registered.
        registerEventBus()
        //通过单例获取整个项目的用户信息
        userInfo = MyApp.instance().userLoginData?.userInfo
        //通过单例获取用户的access_token
        token = MyApp.instance().userLoginData?.accessToken
        Log.i(TAG, "initView: token loaded=${token != null}")

        filePaths= ArrayList()

        // The launching Intent decides which upload panel starts visible: "image" shows the image
        // panel and "video" the video panel. Null or any other value leaves both panels as the
        // layout defines them and the type label unchanged.
        val type = intent.getStringExtra("add_material_type")
        Log.i(TAG, "initView: type=$type")
        when (type) {
            "image" -> {
                findViewById<TextView>(R.id.tv_select_type).text = "图片"
                findViewById<ConstraintLayout>(R.id.cl_material_upload_images).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_material_upload_videos).visibility = View.GONE
            }
            "video"->{
                findViewById<TextView>(R.id.tv_select_type).text = "视频"
                findViewById<ConstraintLayout>(R.id.cl_material_upload_videos).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_material_upload_images).visibility = View.GONE
            }
        }

    }

    /**
     * Runs on the main thread because it writes to a view. It changes only the type label; unlike
     * showSelectDialog, it leaves the upload panels and stored ids as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getMaterialType(event: SelectMaterialTypeEvent){
        Log.i(TAG, "getMaterialType: "+event.text)
        findViewById<TextView>(R.id.tv_select_type).text = event.text
    }

    /**
     * Sets the toolbar title from resources and hides the right-hand toolbar icon.
     */
    override fun initTotalBar() {

        findViewById<TextView>(R.id.tv_title_name).setText(R.string.string_material_library_add)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
    }

    /**
     * Matisse选择照片
     * 通过matisse()方法进入Matisse界面 forResult(1):
     */
    fun openMatisseImage(){
        // Single image pick: the size filter gets 20971520 bytes as its limit, one selectable
        // item, portrait only. Request code 1 must match the first branch in onActivityResult.
        Matisse.from(this)
                .choose(MimeTypeManager.ofImage())
                .addFilter(ImageSizeFilter(20971520L))
                .countable(true)
                .maxSelectable(1)
                .theme(defaultTheme) //主题
                .thumbnailScale(0.8f)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(Glide4Engine())
                .forResult(1)
    }

    /**
     * Matisse选择视频
     * 通过matisse()方法进入Matisse界面 forResult(2)
     */
    fun openMatisseVideo(){
        // Same settings as the image picker, but for video MIME types with VideoSizeFilter;
        // request code 2 sends the result to doActivityResultForChooseVideo.
        Matisse.from(this)
                .choose(MimeTypeManager.ofVideo())
                .addFilter(VideoSizeFilter(20971520L))
                .countable(true)
                .maxSelectable(1)
                .theme(defaultTheme) //主题
                .thumbnailScale(0.8f)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(Glide4Engine())
                .forResult(2)
    }

    /**
     * Matisse选择资质图片
     * 通过matisse()方法进入Matisse界面 forResult(3):
     */
    fun openMatisseImageQul(){
        // Identical to openMatisseImage except for request code 3, which is how onActivityResult
        // tells a qualification image apart from a material image.
        Matisse.from(this)
                .choose(MimeTypeManager.ofImage())
                .addFilter(ImageSizeFilter(20971520L))
                .countable(true)
                .maxSelectable(1)
                .theme(defaultTheme) //主题
                .thumbnailScale(0.8f)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(Glide4Engine())
                .forResult(3)
    }

    /**
     * 通过Matisse()方法的forResult()设置的状态码 进入回调并解析数据
     * 1:处理选择的图片
     * 2:处理选择的视频
     * 3:处理选择的资质图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers return here, so no handler runs, and the stored ids and views stay
        // unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        // Codes 1, 2 and 3 match the forResult values in the three open methods; any other code is
        // ignored.
        when (requestCode) {
            1 -> {
                doActivityResultForChooseImage(data)
            }
            2 -> {
                doActivityResultForChooseVideo(data)
            }
            3->{
                doActivityResultForChooseImageQul(data)
            }
            else -> {
            }
        }
    }

    /**
     * 处理Matisse选择图片后的回调，解析图片数据，上传由file构成的data，并展示图片
     */
    private fun doActivityResultForChooseImage(data: Intent?) {
        if (data == null) return
        // The Uri list and the path list come from the same Intent. The path feeds the extension
        // check and the upload, and the Uri is used only to show the preview after success.
        val mSelected: List<Uri>? = Matisse.obtainResult(data)
        val mSelectPath: MutableList<String>? = Matisse.obtainPathResult(data)
        if (mSelectPath!!.size > 0) {
            val file = File(mSelectPath[0])
            // The extension is taken from the tail of the path: format is the last four characters
            // and format2 the last five. For "/x/a.png" these are ".png" and "a.png"; for
            // "/x/b.jpeg" they are "jpeg" and ".jpeg". The file passes if either tail is found in
            // Constant.IMAGE_FORMAT.
            val format = mSelectPath[0].substring(mSelectPath[0].length - 4, mSelectPath[0].length)
            val format2 = mSelectPath[0].substring(mSelectPath[0].length - 5, mSelectPath[0].length)

            Log.i(TAG, "doActivityResultForChooseImage: ${mSelectPath[0]}")
            Log.i(TAG, "doActivityResultForChooseImage: 图片文件格式===$format")
            // A rejected format only shows a toast; nothing is uploaded, and the previously stored
            // materialPicId is kept.
            if (!(Constant.IMAGE_FORMAT.contains(format) || Constant.IMAGE_FORMAT.contains(format2))){
                showToast(this,"请上传PNG、JPG、JPEG格式图片素材")
            } else {
                // onActivityResult runs on the main thread, so this Runnable runs at once. Only
                // the first selected item is used, which matches maxSelectable(1).
                runOnUiThread(Runnable {
                    if (mSelected != null) {
                        upLoadImages(file, mSelected[0])
                    }
                })
            }
        }

        // This delete listener is set on every image result, whether or not an upload started, and
        // each call replaces the earlier one. Clearing materialPicId makes the submit check ask
        // for a file again, while materialType keeps its last value.
        findViewById<ImageView>(R.id.iv_material_upload_img_delete).setOnClickListener {
            findViewById<RoundedImageView>(R.id.iv_material_upload_img_result).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_material_upload_img_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_material_images).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_material_click_upload_img).visibility = View.VISIBLE
            materialPicId = ""

        }
    }
    /**
     * Server file id of the uploaded image or video. An empty value means no material file, which
     * the submit handler rejects with a toast.
     */
    private var materialPicId=""
    /**
     * "0" after an image upload and "1" after a video upload; sent as is to addMaterialDetail and,
     * through addMaterial, to ProGroupImageEvent.
     */
    private var materialType=""
    /**
     * Optional qualification image id; submit does not require it, so an empty value is sent when
     * none was uploaded.
     */
    private var qualifiyPicId=""
    /**
     * Set only in upLoadVideos, and reset to empty by the type dialog.
     */
    private var videoTime=""
    /**
     * Matisse theme passed to all three pickers.
     */
    private var defaultTheme: Int = R.style.Matisse_Default

    /**
     * 处理Matisse选择视频后的回调，解析视频数据，上传由file构成的data，并展示视频第一帧
     */
    private fun doActivityResultForChooseVideo(data: Intent?) {
        if (data == null) return
        val mSelected: List<Uri>? = Matisse.obtainResult(data)
        Log.i(TAG, "doActivityResultForChooseImage: $mSelected")
        val mSelectPath: MutableList<String>? = Matisse.obtainPathResult(data)
        if (mSelectPath!!.size > 0) {
            val file = File(mSelectPath[0])
            val path = mSelectPath[0]
            // Same tail check as for images, but against Constant.VIDEO_FORMAT: for "/x/c.mp4" the
            // tails are ".mp4" and "c.mp4", and for "/x/d.rmvb" they are "rmvb" and ".rmvb".
            val format = path.substring(path.length - 4, path.length)
            val format2 = path.substring(path.length - 5, path.length)

            Log.i(TAG, "doActivityResultForChooseVideo: ${mSelectPath[0]}")
            Log.i(TAG, "doActivityResultForChooseVideo: 视频文件格式===$format")
            if (!(Constant.VIDEO_FORMAT.contains(format) || Constant.VIDEO_FORMAT.contains(format2))){
                showToast(this,"请上传MP4、AVI、RMVB格式视频素材")
            } else {
                runOnUiThread(Runnable {
                    // The thumbnail is made from the local file before uploading. If FileUtil
                    // returns null, no upload starts and no message is shown.
                    val bp = FileUtil.getVideoThumbnail(mSelectPath[0])
                    bp?.let { it1 -> upLoadVideos(file, path, it1) }
                })
            }
        }

        // Hides the video preview, its delete icon and the play overlay, and shows the picker
        // again. Only materialPicId is cleared; videoTime and materialType keep the last upload's
        // values.
        findViewById<ImageView>(R.id.iv_material_upload_video_delete).setOnClickListener {
            findViewById<RoundedImageView>(R.id.iv_material_upload_videos_result).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_material_upload_video_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_material_video_video).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_material_videos).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_material_click_upload_video).visibility = View.VISIBLE
            materialPicId = ""
        }


    }

    /**
     * 处理Matisse选择资质图片后的回调，解析图片数据，上传由file构成的data，并展示图片
     */
    private fun doActivityResultForChooseImageQul(data: Intent?) {
        if (data == null) return
        val mSelected: List<Uri>? = Matisse.obtainResult(data)
        val mSelectPath: MutableList<String>? = Matisse.obtainPathResult(data)
        if (mSelectPath!!.size > 0) {
            val file = File(mSelectPath[0])
            Log.i(TAG, "doActivityResultForChooseImageQul: ===资质文件= ${mSelectPath[0]}")
            // Qualification files go through the same image tail check as material images, so the
            // same formats pass.
            val format = mSelectPath[0].substring(mSelectPath[0].length - 4, mSelectPath[0].length)
            val format2 = mSelectPath[0].substring(mSelectPath[0].length - 5, mSelectPath[0].length)
            Log.i(TAG, "doActivityResultForChooseImageQul: ===资质文件= $format")

            if (!(Constant.IMAGE_FORMAT.contains(format) || Constant.IMAGE_FORMAT.contains(format2))){
                showToast(this,"请上传PNG、JPG、JPEG格式图片素材")
            } else {
                runOnUiThread(Runnable {
                    if (mSelected != null) {
                        // Uploads through upLoadCertificationFile, whose id goes to qualifiyPicId
                        // and not to materialPicId.
                        upLoadCertification(file, mSelected[0])
                    }
                })
            }
        }

        // The reset touches only the qualification views and qualifiyPicId; the material file
        // stays selected.
        findViewById<ImageView>(R.id.iv_material_upload_qul_delete).setOnClickListener {
            findViewById<ImageView>(R.id.iv_material_upload_qualification_result).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_material_upload_qul_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_material_qualification).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_material_click_upload_qua).visibility = View.VISIBLE
            qualifiyPicId = ""

        }
    }

    override fun initListener() {
        // Opens the upload rules page in ZybWebViewActivity, passing the page address and the page
        // kind as the extras "h5_page_url" and "h5_page_type".
        findViewById<RelativeLayout>(R.id.rl_material_upload_issue).setOnClickListener {
            val intent = Intent()
            intent.putExtra(
                "h5_page_url",
                "http://material.example/advert/rules.html"
            )
            intent.putExtra("h5_page_type", "uploadRules")
            intent.setClass(this, ZybWebViewActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_select_material_images).setOnClickListener {
            // The picker button first requests read and write storage permission. When one is
            // missing, a dialog that cannot be cancelled asks the user: "退出" calls
            // continueWorking(false) and "设置" calls continueWorking(true). The picker opens only
            // when the denied list is empty; otherwise a toast is shown and nothing else happens.
            OkPermission.with(this)
                    .addDefaultPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                    .interceptMissingPermissionDialog { okPermission ->
                        AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("提示")
                                .setMessage("应用缺少文件存储和读取权限，请前往设置。")
                                .setNegativeButton("退出") { _, _ -> okPermission.continueWorking(false) }
                                .setPositiveButton("设置") { _, _ -> okPermission.continueWorking(true) }
                                .show()
                    }
                    .checkAndApply { allGranted, denied ->
                        if (denied.isEmpty()) {
                            // 所有权限都被允许
                            openMatisseImage()
                        } else {
                            // 有权限被拒绝
                            Toast.makeText(this, "未获取全部权限", Toast.LENGTH_SHORT).show()
                        }
                    }

        }
        findViewById<ImageView>(R.id.iv_select_material_videos).setOnClickListener {
            // Same permission flow as the image button, ending in openMatisseVideo.
            OkPermission.with(this)
                    .addDefaultPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                    .interceptMissingPermissionDialog { okPermission ->
                        AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("提示")
                                .setMessage("应用缺少文件存储和读取权限，请前往设置。")
                                .setNegativeButton("退出") { _, _ -> okPermission.continueWorking(false) }
                                .setPositiveButton("设置") { _, _ -> okPermission.continueWorking(true) }
                                .show()
                    }
                    .checkAndApply { allGranted, denied ->
                        if (denied.isEmpty()) {
                            // 所有权限都被允许
                            openMatisseVideo()
                        } else {
                            // 有权限被拒绝
                            Toast.makeText(this, "未获取全部权限", Toast.LENGTH_SHORT).show()
                        }
                    }

        }
        findViewById<ImageView>(R.id.iv_select_material_qualification).setOnClickListener {
            // Same permission flow, ending in openMatisseImageQul.
            OkPermission.with(this)
                    .addDefaultPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                    .interceptMissingPermissionDialog { okPermission ->
                        AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("提示")
                                .setMessage("应用缺少文件存储和读取权限，请前往设置。")
                                .setNegativeButton("退出") { _, _ -> okPermission.continueWorking(false) }
                                .setPositiveButton("设置") { _, _ -> okPermission.continueWorking(true) }
                                .show()
                    }
                    .checkAndApply { allGranted, denied ->
                        if (denied.isEmpty()) {
                            // 所有权限都被允许
                            openMatisseImageQul()
                        } else {
                            // 有权限被拒绝
                            Toast.makeText(this, "未获取全部权限", Toast.LENGTH_SHORT).show()
                        }
                    }

        }
        // Opens the image or video chooser, which also clears the uploaded ids and resets the
        // panels.
        findViewById<ConstraintLayout>(R.id.cl_select_material_type).setOnClickListener {
           showSelectDialog()
        }
        // The activity itself is the watcher, so onTextChanged keeps the character counter in step
        // with the title.
        findViewById<EditText>(R.id.edt_material_title).addTextChangedListener(this)


        findViewById<Button>(R.id.btn_material_add_upload_submit).setOnClickListener {
            // Without a stored token the click is silently ignored. Checks run in order, title
            // first and then material file, while the qualification id may be empty. The token
            // gets a "Bearer " prefix, so a stored "abc" is sent as "Bearer abc".
            if (!TextUtils.isEmpty(access_token)){
                    Log.i(TAG, "loadData: access_token")
                    val accessToken = "Bearer $access_token"
                    Log.i(TAG, "upLoadMaterial  materialName: ${findViewById<EditText>(R.id.edt_material_title).text.toString()}")
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.edt_material_title).text.toString())){
                        showToast(this,"请输入标题")
                    }else if (TextUtils.isEmpty(materialPicId)){
                        showToast(this,"请选择素材文件")
                    }else{
                        // The title is read again from the view, and the current field values are
                        // passed as arguments, so addMaterial works with the values present at the
                        // moment of the click.
                        addMaterial(accessToken, findViewById<EditText>(R.id.edt_material_title).text.toString(), materialPicId, materialType, qualifiyPicId, videoTime)
                    }
            }
        }
    }

    /**
     * 将图片文件上传到服务器，并设置成功字样；
     */
    private fun upLoadImages(file:File,uri: Uri) {
        // Shows the loading dialog before the request; onData and onCodeError both dismiss it.
        showLoadingDialog()
        RetrofitHelper.getInstance().upLoadImageFile(file)
                .baseCallbacka()
                //上传到服务器后展示上传成功
                .subscribe(object : HttpDataCallback<FileUploadResult>() {
                    override fun onData(data: FileUploadResult) {
                        LogUtil.d("Zdy==upLoadImages","data = $data")
                        if (data != null) {
                            stopLoadingDialog()
                            // Submit sends the server id, not the local path; materialType "0"
                            // marks the item as an image.
                            materialPicId = data.fileId.toString()
                            materialType = "0"
                            showToast(this@MaterialAddActivity,"上传图片素材成功")
                            findViewById<RoundedImageView>(R.id.iv_material_upload_img_result).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_material_upload_img_delete).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_select_material_images).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_material_click_upload_img).visibility = View.GONE
                            // The preview comes from the local Uri picked in Matisse, not from the
                            // server, and appears only after the upload succeeds.
                            findViewById<RoundedImageView>(R.id.iv_material_upload_img_result).setImageURI(uri)

                        }

                    }

                    // On an error code the dialog closes and the server message is shown;
                    // materialPicId keeps its previous value.
                    override fun onCodeError(code: Int?, message: String?) {
                        super.onCodeError(code, message)
                        Log.i(TAG, "onCodeError:upLoadImages  $message")
                        stopLoadingDialog()
                        showToast(this@MaterialAddActivity, message.toString())
                    }
                })
    }

    /**
     * 将视频文件上传到服务器，并设置成功字样；
     */
    private fun upLoadVideos(file:File,path:String,videoThumbnail:Bitmap) {
        // Same dialog handling as upLoadImages; the thumbnail arrives already made, so only the
        // upload happens here.
        showLoadingDialog()
        RetrofitHelper.getInstance().upLoadVideoFile(file)
                .baseCallbacka()
                .subscribe(object : HttpDataCallback<FileUploadResult>() {
                    override fun onData(data: FileUploadResult) {
                        LogUtil.d("Zdy==upLoadVideos","data = $data")
                        if (data != null) {
                            stopLoadingDialog()
                            showToast(this@MaterialAddActivity,"上传视频素材成功")
                            materialPicId = data.fileId.toString()
                            materialType = "1"
                            // Duration is FileUtil.getLocalVideoDuration(path) divided by 1000 and
                            // turned into text; with an integer result such as 15500 this gives
                            // "15".
                            videoTime = (FileUtil.getLocalVideoDuration(path)/1000).toString()
                            Log.i(TAG, "onData:  格式化视频时间===$videoTime")
                            findViewById<RoundedImageView>(R.id.iv_material_upload_videos_result).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_material_upload_video_delete).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_material_video_video).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_select_material_videos).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_material_click_upload_video).visibility = View.GONE
                            // The preview shows the Bitmap made before the upload, loaded through
                            // Glide; the play overlay made visible above marks it as a video.
                            Glide.with(this@MaterialAddActivity).load(videoThumbnail).into(findViewById<RoundedImageView>(R.id.iv_material_upload_videos_result))

                        }

                    }

                    override fun onCodeError(code: Int?, message: String?) {
                        super.onCodeError(code, message)
                        stopLoadingDialog()
                        showToast(this@MaterialAddActivity, message.toString())
                    }
                })
    }

    /**
     * 将资质文件上传到服务器，并设置成功字样；
     */
    private fun upLoadCertification(file:File,uri: Uri) {
        showLoadingDialog()
        RetrofitHelper.getInstance().upLoadCertificationFile(file)
                .baseCallbacka()
                .subscribe(object : HttpDataCallback<FileUploadResult>() {
                    override fun onData(data: FileUploadResult) {
                        LogUtil.d("Zdy==upLoadMaterial","data = $data")
                        if (data != null) {
                            // Only the qualification id is set here; materialPicId and
                            // materialType are left as they were.
                            qualifiyPicId = data.fileId.toString()
                            stopLoadingDialog()
                            showToast(this@MaterialAddActivity,"上传资质文件成功")
                            findViewById<ImageView>(R.id.iv_material_upload_qualification_result).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_material_upload_qul_delete).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_select_material_qualification).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_material_click_upload_qua).visibility = View.GONE
                            // The preview comes from the local Uri and is shown only after the
                            // upload succeeds.
                            findViewById<ImageView>(R.id.iv_material_upload_qualification_result).setImageURI(uri)

                        }

                    }

                    override fun onCodeError(code: Int?, message: String?) {
                        super.onCodeError(code, message)
                        stopLoadingDialog()
                        showToast(this@MaterialAddActivity, message.toString())
                    }
                })
    }

    /**
     * 新增素材
     */
    private fun addMaterial(authorization: String, materialName: String, materialPicId:String, materialType:String, qualifiyPicId:String, videoTime: String){
        // Sends the title, file ids, type and video time with the Bearer header; both success and
        // failure call stopLoadingDialog and show a toast.
        RetrofitHelper.getInstance().addMaterialDetail(authorization, materialName, materialPicId, materialType, qualifiyPicId, videoTime)
                .baseCallbacka()
                .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                    override fun onSuccess(t: DataResponse<Any>) {
                        Log.i(TAG, "onSuccess: upLoadMaterial"+t.toString())
                        stopLoadingDialog()
                        showToast(this@MaterialAddActivity,"添加素材成功")
                        // Inside addMaterial, materialType means the parameter, which holds the
                        // same value as the field passed at submit. The library's tabs are
                        // registered already; a sticky post would reload every list made later.
                        EventBus.getDefault().post( ProGroupImageEvent(materialType));
                        // Finishing right after the post ends this screen, so the same instance
                        // cannot submit twice after success.
                        finish()
                    }

                    override fun onFailure(t: String?) {
                        Log.i(TAG, "onFailure: upLoadMaterial$t")
                        stopLoadingDialog()
                        // The failure text is parsed as JSON into HttpErrorMessage, and its
                        // message field is what the user sees.
                        val mHttpError = mGson.fromJson(t, HttpErrorMessage::class.java)
                        showToast(this@MaterialAddActivity,mHttpError.message.toString())
                    }

                })

    }

    /**
     * Only onTextChanged updates a view; this method and beforeTextChanged only log.
     */
    override fun afterTextChanged(s: Editable?) {
        Log.i(TAG, "afterTextChanged: ")
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Log.i(TAG, "beforeTextChanged: ")
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Log.i(TAG, "onTextChanged: ")
        // The counter shows the length out of 12, e.g. 5 characters gives "5/12". Above 12 the
        // label keeps its last value, since nothing here limits the field itself.
        if (s != null && s.length <= 12){
            findViewById<TextView>(R.id.tv_edt_material_length).text = "${s.length}/12"
        }
    }

    /**
     * 从底部弹窗选择素材类型,点击后进行界面的切换
     */
    private fun showSelectDialog(){
        // Index 0 ("图片") and index 1 ("视频") are the positions the click handler compares against.
        var list= ArrayList<String>()
        list.add("图片")
        list.add("视频")
        var materialDialog= BottomListDialog.Builder<String>(this, true)
                .addList(list)
                .setOnItemClickListener { dialog, view, position ->
                    findViewById<TextView>(R.id.tv_select_type).text = list[position]
                    // Position 0 is "图片"; any other position is "视频". Both branches reset the
                    // qualification views, so the uploaded ids and video time go with them and
                    // submit asks for a new file; materialType is set again by that upload.
                    materialPicId = ""
                    qualifiyPicId = ""
                    videoTime = ""
                    if (position ==0){
                        findViewById<ConstraintLayout>(R.id.cl_material_upload_images).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_material_upload_videos).visibility = View.GONE
                        findViewById<RoundedImageView>(R.id.iv_material_upload_img_result).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_material_upload_img_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_select_material_images).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_material_click_upload_img).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_material_upload_qualification_result).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_material_upload_qul_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_select_material_qualification).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_material_click_upload_qua).visibility = View.VISIBLE
                    }else{
                        findViewById<ConstraintLayout>(R.id.cl_material_upload_videos).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_material_upload_images).visibility = View.GONE
                        findViewById<RoundedImageView>(R.id.iv_material_upload_videos_result).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_material_upload_video_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_select_material_videos).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_material_click_upload_video).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_material_upload_qualification_result).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_material_upload_qul_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_select_material_qualification).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_material_click_upload_qua).visibility = View.VISIBLE
                    }

                    // The dialog is dismissed after the views are reset, whichever item was
                    // picked.
                    dialog.dismiss()
                }
                .build()
        materialDialog.show()
    }



    /**
     * Each call builds a new dialog through DialogUtil and keeps only the latest one in
     * loadingDialog; the dialog is shown only when it has a context.
     */
    private fun showLoadingDialog() {
        Log.i(TAG, "showLoadingDialog: ")
        loadingDialog = DialogUtil.loading(this, "正在上传...")
        if (loadingDialog?.context != null) {
            loadingDialog?.show()
        }
    }

    /**
     * Dismisses the dialog last stored by showLoadingDialog. When none was made, the null-safe
     * call does nothing.
     */
    private fun stopLoadingDialog() {
        if (loadingDialog?.context != null) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Short toast helper used by the format checks, upload callbacks and submit checks; the
     * permission denial toast calls Toast directly instead.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
