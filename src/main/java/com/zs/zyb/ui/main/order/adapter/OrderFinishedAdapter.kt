/*
 * Binds order records into a RecyclerView list. It picks one of six layouts from each Record's
 * item type and fills that layout with a status label, order number, price, play period and up to
 * four material thumbnails. The base multi-item adapter reads each Record's type, inflates the
 * layout registered for it in init, and hands the holder to convert, which branches on the
 * holder's view type and writes views by that layout's ids. Every branch keeps the same order:
 * write the texts, hide all four thumbnail and play-icon slots, then show the slots that match the
 * promote group's first four files. The adapter has no fields of its own; its only state is the
 * data list passed to the base class.
 */
package com.zs.zyb.ui.main.order.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant.Companion.VIDEO_FORMAT
import com.zs.zyb.R
import com.zs.zyb.net.bean.order.FileList
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.extension.getMoneyByYuan

/**
 * The generic bound of BaseMultiItemQuickAdapter requires Record to be a multi-item entity, so
 * each Record's itemType chooses its layout. The list given here becomes the adapter's backing
 * data.
 */
class OrderFinishedAdapter(data: MutableList<Record>) :
    BaseMultiItemQuickAdapter<Record, BaseViewHolder>(data) {
    //type 1表示订单已付款等待审核，2表示订单已付款审核通过，3表示订单已付款审核未通过，5表示订单结算中,6表示订单已完成,7表示订单已取消
    companion object{
        /**
         * There is no constant for the value 4 and no layout is registered for it, so a Record of
         * that type matches no branch in convert.
         */
        const val TYPE_ORDER_PAYED = 1
        const val TYPE_ORDER_REVIEWED= 2
        const val TYPE_ORDER_REVIEW_FAIL = 3
        const val TYPE_ORDER_SETTLEMENT = 5
        /**
         * FINISH is declared before CANCEL but registered after it in init. The order makes no
         * difference, because layouts are looked up by type value, not by position.
         */
        const val TYPE_ORDER_FINISH = 6
        const val TYPE_ORDER_CANCEL = 7
    }
    /**
     * Registers one layout per status value. The values must match what Record reports as its item
     * type. Each layout must also contain every view id that its branch in convert looks up with
     * setText or getView.
     */
    init {
        addItemType(TYPE_ORDER_PAYED , R.layout.item_fragment_order_wait_review)
        addItemType(TYPE_ORDER_REVIEWED, R.layout.item_fragment_order_reviewed)
        addItemType(TYPE_ORDER_REVIEW_FAIL , R.layout.item_fragment_order_review_fail)
        addItemType(TYPE_ORDER_SETTLEMENT , R.layout.item_fragment_order_settlement)
        addItemType(TYPE_ORDER_CANCEL , R.layout.item_fragment_order_cancel)
        addItemType(TYPE_ORDER_FINISH , R.layout.item_fragment_order_finish)
    }

    /**
     * The lint warning is suppressed because every label is built in code by joining Chinese
     * literals with record values, not taken from string resources. convert runs once for each row
     * that is bound, and again each time a recycled holder is reused for another Record.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Record) {

        // Each branch tests the holder's view type, which the base adapter took from this Record.
        // A value outside the six constants falls through every branch, and nothing is written for
        // that row.
        if(helper.itemViewType == TYPE_ORDER_PAYED){
            //状态信息提示
            helper.setText(R.id.tv_order_reviewing_reviewing_status,"审核中")
            // The order id is put after a fixed 订单号： label. Every status branch builds this line
            // the same way, each against its own layout's id.
            helper.setText(R.id.tv_order_reviewing_id,"订单号：${item.orderId}")
            // Shows ￥ followed by whatever getMoneyByYuan returns for orderPrice; this branch adds
            // no other formatting.
            helper.setText(R.id.tv_order_reviewing_coins,"￥${getMoneyByYuan(item.orderPrice)}")
            // Both playStartTime and playEntTime must be at least 10 characters long, or substring
            // throws. For a value shaped like yyyy-MM-dd..., characters 5 to 9 are MM-dd, and
            // replacing '-' gives MM.dd. The period therefore reads MM.dd~MM.dd, with no year and
            // no time.
            helper.setText(R.id.tv_order_reviewing_delivery_cycle,
                "投放周期:${item.playStartTime.substring(5,10).replace("-",".")}" +
                        "~${item.playEntTime.substring(5,10).replace("-",".")}")
            // The ad name, type, duration, material count and thumbnails are written only when a
            // promote group exists. When promoteGroup is null these views are blanked and hidden in
            // this bind.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_reviewing_ads_name,item.promoteGroup.promoteGroupName)
                // The ad type label comes only from the first material. When materialList is empty
                // this setText is skipped, and the view keeps whatever text it already had.
                if (item.promoteGroup.materialList.size > 0){
                    helper.setText(R.id.tv_order_reviewing_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                // timePlay is printed as a bare number with the 秒 (seconds) suffix.
                helper.setText(R.id.tv_order_reviewing_ads_time_long,"${item.promoteGroup.timePlay}秒")
                // The count comes from materialAmount, not from fileList. It does not depend on
                // how many thumbnails are shown below, which is at most four.
                helper.setText(R.id.tv_order_wait_pay_material_reviewing_count,"共${item.promoteGroup.materialAmount}个")
                // Both the list and each entry in it may be null. Each case is checked before a
                // slot is touched.
                val mFileList: List<FileList?>? = item.promoteGroup.fileList
                //图片
                val ivAdvertiseMaterial = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_four)
                )
                //视频按钮
                val ivAdvertiseMaterialVideo = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video),
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video2),
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video3),
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  ${helper.layoutPosition}")
                //图片设置INVISIBLE
                for (i in 0 ..3){
                    // Holders are recycled between rows. All slots are hidden before filling so
                    // that a row reused from one with more files does not go on showing the old
                    // thumbnails.
                    ivAdvertiseMaterial[i].visibility = View.INVISIBLE
                }
                //视频按钮设置INVISIBLE
                for (i in 0..3){
                    // Play icons are reset the same way, so a video marker from a previous row
                    // cannot stay on top of an image thumbnail.
                    ivAdvertiseMaterialVideo[i].visibility = View.INVISIBLE
                }
                // With a null file list, all four thumbnail slots and play icons stay hidden.
                if (mFileList != null) {
                    // The slot index is the list index. A null or typeless entry leaves its own
                    // slot hidden, and later files do not move forward to fill it. Example:
                    // [image, null, video] shows slot 0, hides slot 1, shows slot 2 with its play
                    // icon, and leaves slot 3 hidden.
                    for (i in mFileList.indices) {
                        // Only indices 0 to 3 have views. With six files the loop still visits
                        // entries 4 and 5, but skips them here.
                        if(i<=3){
                            val file = mFileList[i]
                            //如果有片段,就填装图片和视频
                            if (file != null) {
                                val iv = ivAdvertiseMaterial[i]
                                // An entry needs a non-null, non-empty fileType to be shown at
                                // all. A fileUrlView alone is not enough to make the slot visible.
                                if (!(file.fileType == null || file.fileType == "")) {
                                    //是视频
                                    if (VIDEO_FORMAT.contains(file.fileType)) {
                                        // The play icon is shown only when VIDEO_FORMAT contains
                                        // this file type. The thumbnail for a video is still
                                        // loaded from fileUrlView, like an image.
                                        ivAdvertiseMaterialVideo[i].visibility = View.VISIBLE
                                    }
                                    // Glide is tied to the adapter's context. The
                                    // order_material_images placeholder appears in the slot until
                                    // fileUrlView has loaded.
                                    Glide.with(context)
                                        .load(file.fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                    // The slot becomes visible as soon as the request is issued,
                                    // so the placeholder shows while loading.
                                    ivAdvertiseMaterial[i].visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }else{
                // Only this branch and the finished branch have an else for a missing promote
                // group. Here, this layout's text group and thumbnail group are passed to
                // blankGroup.
                helper.blankGroup(REVIEWING_GROUP_TEXTS, REVIEWING_THUMBNAILS)
            }
        }else if(helper.itemViewType == TYPE_ORDER_REVIEWED){
            // Rows of this type always show the literal 推广中 as their status; nothing from the
            // record changes that label.
            helper.setText(R.id.tv_order_reviewed_status,"推广中")
            helper.setText(R.id.tv_order_reviewed_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_reviewed_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_reviewed_delivery_cycle,
                "投放周期:${item.playStartTime.substring(5,10).replace("-",".")}" +
                        "~${item.playEntTime.substring(5,10).replace("-",".")}")
            // There is no else in this branch. With a null promote group, the ad name, type,
            // duration, count and thumbnail slots are not written during this bind.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_reviewed_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0){
                    // As in the other branches, the type label depends on materialList having at
                    // least one entry.
                    helper.setText(R.id.tv_order_reviewed_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_reviewed_ads_time_long,"${item.promoteGroup.timePlay}秒")
                // This layout's count view uses an id containing wait_pay_material_reviewed; the
                // reviewed layout must define it under that exact name.
                helper.setText(R.id.tv_order_wait_pay_material_reviewed_count,"共${item.promoteGroup.materialAmount}个")
                val mFileList: List<FileList?>? = item.promoteGroup.fileList
                //图片
                val ivAdvertiseMaterial = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_four)
                )
                //视频按钮
                val ivAdvertiseMaterialVideo = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video),
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video2),
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video3),
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  ${helper.layoutPosition}")
                //图片设置INVISIBLE
                for (i in 0 ..3){
                    // Same hide-then-show order as the payed branch, applied to the reviewed
                    // layout's four thumbnail views.
                    ivAdvertiseMaterial[i].visibility = View.INVISIBLE
                }
                //视频按钮设置INVISIBLE
                for (i in 0..3){
                    ivAdvertiseMaterialVideo[i].visibility = View.INVISIBLE
                }
                if (mFileList != null) {
                    for (i in mFileList.indices) {
                        // Files beyond the fourth are skipped here as well. The count text above
                        // can still report more materials than are drawn.
                        if(i<=3){
                            val file = mFileList[i]
                            //如果有片段,就填装图片和视频
                            if (file != null) {
                                val iv = ivAdvertiseMaterial[i]
                                if (!(file.fileType == null || file.fileType == "")) {
                                    //是视频
                                    if (VIDEO_FORMAT.contains(file.fileType)) {
                                        // The reviewed layout has its own set of play icons,
                                        // indexed the same way as its thumbnails.
                                        ivAdvertiseMaterialVideo[i].visibility = View.VISIBLE
                                    }
                                    Glide.with(context)
                                        .load(file.fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                    ivAdvertiseMaterial[i].visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }else if(helper.itemViewType == TYPE_ORDER_REVIEW_FAIL){
            // The rejected status is a fixed literal. This row shows no field from the record that
            // explains the rejection.
            helper.setText(R.id.tv_order_review_fail_status,"审核不通过")
            helper.setText(R.id.tv_order_review_fail_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_fail_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_review_fail_delivery_cycle,
                "投放周期:${item.playStartTime.substring(5,10).replace("-",".")}" +
                        "~${item.playEntTime.substring(5,10).replace("-",".")}")
            // As in the reviewed branch, a null promote group leaves the ad texts and thumbnails
            // as they were before this bind.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_review_fail_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0){
                    helper.setText(R.id.tv_order_review_fail_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_review_fail_ads_time_long,"${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_wait_pay_material_review_fail_count,"共${item.promoteGroup.materialAmount}个")
                val mFileList: List<FileList?>? = item.promoteGroup.fileList
                //图片
                val ivAdvertiseMaterial = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_four)
                )
                //视频按钮
                val ivAdvertiseMaterialVideo = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video),
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video2),
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video3),
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  ${helper.layoutPosition}")
                //图片设置INVISIBLE
                for (i in 0 ..3){
                    ivAdvertiseMaterial[i].visibility = View.INVISIBLE
                }
                //视频按钮设置INVISIBLE
                for (i in 0..3){
                    // Play icons in the failed layout are hidden before any file is checked, so
                    // only video entries in the first four positions show one.
                    ivAdvertiseMaterialVideo[i].visibility = View.INVISIBLE
                }
                if (mFileList != null) {
                    for (i in mFileList.indices) {
                        if(i<=3){
                            val file = mFileList[i]
                            //如果有片段,就填装图片和视频
                            if (file != null) {
                                val iv = ivAdvertiseMaterial[i]
                                // A failed-review entry with an empty fileType gets no thumbnail,
                                // even when it has a URL.
                                if (!(file.fileType == null || file.fileType == "")) {
                                    //是视频
                                    if (VIDEO_FORMAT.contains(file.fileType)) {
                                        ivAdvertiseMaterialVideo[i].visibility = View.VISIBLE
                                    }
                                    Glide.with(context)
                                        .load(file.fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                    ivAdvertiseMaterial[i].visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }else if(helper.itemViewType == TYPE_ORDER_SETTLEMENT){
            // The settlement label is fixed text; the row has no per-record progress value.
            helper.setText(R.id.tv_order_settlement_status,"订单结算中")
            helper.setText(R.id.tv_order_settlement_id,"订单号：${item.orderId}")
            // The price view in this layout is tv_order_review_settlement_amount, not a plain
            // settlement id. The layout must declare it under that name.
            helper.setText(R.id.tv_order_review_settlement_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_settlement_delivery_cycle,
                "投放周期:${item.playStartTime.substring(5,10).replace("-",".")}" +
                        "~${item.playEntTime.substring(5,10).replace("-",".")}")
            // With no promote group, this branch writes only the four header texts above.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_settlement_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0){
                    helper.setText(R.id.tv_order_settlement_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_settlement_ads_time_long,"${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_settlement_material_count,"共${item.promoteGroup.materialAmount}个")
                val mFileList: List<FileList?>? = item.promoteGroup.fileList
                //图片
                val ivAdvertiseMaterial = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_settlement_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_settlement_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_settlement_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_settlement_four)
                )
                //视频按钮
                val ivAdvertiseMaterialVideo = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_settlement_video),
                    helper.getView<ImageView>(R.id.iv_material_settlement_video2),
                    helper.getView<ImageView>(R.id.iv_material_settlement_video3),
                    helper.getView<ImageView>(R.id.iv_material_settlement_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  ${helper.layoutPosition}")
                //图片设置INVISIBLE
                for (i in 0 ..3){
                    // The thumbnail views are reset here for the same reason as in the other
                    // branches: recycled holders keep their old visibility.
                    ivAdvertiseMaterial[i].visibility = View.INVISIBLE
                }
                //视频按钮设置INVISIBLE
                for (i in 0..3){
                    ivAdvertiseMaterialVideo[i].visibility = View.INVISIBLE
                }
                if (mFileList != null) {
                    for (i in mFileList.indices) {
                        if(i<=3){
                            val file = mFileList[i]
                            //如果有片段,就填装图片和视频
                            if (file != null) {
                                val iv = ivAdvertiseMaterial[i]
                                // Null and empty file types are treated the same way: the slot
                                // stays INVISIBLE, keeping its space in the row.
                                if (!(file.fileType == null || file.fileType == "")) {
                                    //是视频
                                    if (VIDEO_FORMAT.contains(file.fileType)) {
                                        ivAdvertiseMaterialVideo[i].visibility = View.VISIBLE
                                    }
                                    Glide.with(context)
                                        .load(file.fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                    ivAdvertiseMaterial[i].visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }else if(helper.itemViewType == TYPE_ORDER_FINISH){
            // A finished order always shows the literal 订单已完成, whatever other fields the record
            // has.
            helper.setText(R.id.tv_order_finish_status,"订单已完成")
            helper.setText(R.id.tv_order_finish_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_finish_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_finish_delivery_cycle,
                "投放周期:${item.playStartTime.substring(5,10).replace("-",".")}" +
                        "~${item.playEntTime.substring(5,10).replace("-",".")}")
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_finish_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0){
                    helper.setText(R.id.tv_order_finish_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_finish_ads_time_long,"${item.promoteGroup.timePlay}秒")
                // The count view id here is tv_order_finish_material_finish_count, which differs
                // in pattern from the other layouts' count ids.
                helper.setText(R.id.tv_order_finish_material_finish_count,"共${item.promoteGroup.materialAmount}个")
                val mFileList: List<FileList?>? = item.promoteGroup.fileList
                //图片
                val ivAdvertiseMaterial = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_finish_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_finish_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_finish_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_finish_four)
                )
                //视频按钮
                val ivAdvertiseMaterialVideo = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_finish_video),
                    helper.getView<ImageView>(R.id.iv_material_finish_video2),
                    helper.getView<ImageView>(R.id.iv_material_finish_video3),
                    helper.getView<ImageView>(R.id.iv_material_finish_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  ${helper.layoutPosition}")
                //图片设置INVISIBLE
                for (i in 0 ..3){
                    ivAdvertiseMaterial[i].visibility = View.INVISIBLE
                }
                //视频按钮设置INVISIBLE
                for (i in 0..3){
                    ivAdvertiseMaterialVideo[i].visibility = View.INVISIBLE
                }
                if (mFileList != null) {
                    for (i in mFileList.indices) {
                        // Only the first four files can appear in the finished layout; the loop
                        // does not stop early after index 3.
                        if(i<=3){
                            val file = mFileList[i]
                            //如果有片段,就填装图片和视频
                            if (file != null) {
                                val iv = ivAdvertiseMaterial[i]
                                if (!(file.fileType == null || file.fileType == "")) {
                                    //是视频
                                    if (VIDEO_FORMAT.contains(file.fileType)) {
                                        ivAdvertiseMaterialVideo[i].visibility = View.VISIBLE
                                    }
                                    // Each finished-row thumbnail gets its own Glide request,
                                    // started while the row is being bound.
                                    Glide.with(context)
                                        .load(file.fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                    ivAdvertiseMaterial[i].visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }else{
                // When the promote group is missing, the finished layout's text and thumbnail
                // groups go to blankGroup, instead of staying as they were before this bind.
                helper.blankGroup(FINISH_GROUP_TEXTS, FINISH_THUMBNAILS)
            }
        }else if(helper.itemViewType == TYPE_ORDER_CANCEL){//取消订单
            // The cancel status uses the literal 取消订单. The amount view id below is
            // tv_order_review_cancel_amount, which the cancel layout must define.
            helper.setText(R.id.tv_order_cancel_status,"取消订单")
            helper.setText(R.id.tv_order_cancel_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_cancel_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_cancel_delivery_cycle,
                "投放周期:${item.playStartTime.substring(5,10).replace("-",".")}" +
                        "~${item.playEntTime.substring(5,10).replace("-",".")}")
            // There is no else here. A cancelled order without a promote group only gets its
            // status, id, price and period written.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_cancel_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0){
                    helper.setText(R.id.tv_order_cancel_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_cancel_ads_time_long,"${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_cancel_material_cancel_count,"共${item.promoteGroup.materialAmount}个")
                val mFileList: List<FileList?>? = item.promoteGroup.fileList
                //图片
                val ivAdvertiseMaterial = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_cancel_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_cancel_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_cancel_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_cancel_four)
                )
                //视频按钮
                val ivAdvertiseMaterialVideo = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_cancel_video),
                    helper.getView<ImageView>(R.id.iv_material_cancel_video2),
                    helper.getView<ImageView>(R.id.iv_material_cancel_video3),
                    helper.getView<ImageView>(R.id.iv_material_cancel_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  ${helper.layoutPosition}")
                //图片设置INVISIBLE
                for (i in 0 ..3){
                    // The cancel layout's four thumbnail slots are hidden first, so a recycled
                    // cancel row starts empty before its own files are applied.
                    ivAdvertiseMaterial[i].visibility = View.INVISIBLE
                }
                //视频按钮设置INVISIBLE
                for (i in 0..3){
                    ivAdvertiseMaterialVideo[i].visibility = View.INVISIBLE
                }
                if (mFileList != null) {
                    for (i in mFileList.indices) {
                        if(i<=3){
                            val file = mFileList[i]
                            //如果有片段,就填装图片和视频
                            if (file != null) {
                                val iv = ivAdvertiseMaterial[i]
                                // In cancelled rows too, a slot is shown only for a non-null entry
                                // with a non-empty fileType.
                                if (!(file.fileType == null || file.fileType == "")) {
                                    //是视频
                                    if (VIDEO_FORMAT.contains(file.fileType)) {
                                        // The play icon marks only entries whose type VIDEO_FORMAT
                                        // contains. Every other shown entry appears as a plain
                                        // thumbnail.
                                        ivAdvertiseMaterialVideo[i].visibility = View.VISIBLE
                                    }
                                    Glide.with(context)
                                        .load(file.fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                    // The thumbnail becomes visible after its Glide request is
                                    // queued, as in every other status branch.
                                    ivAdvertiseMaterial[i].visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
