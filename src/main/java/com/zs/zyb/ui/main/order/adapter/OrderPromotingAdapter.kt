/*
 * Binds promotion-order Records to one of six row layouts chosen by each record's order state:
 * reviewing, reviewed, review failed, settlement, cancelled and finished. The init block registers
 * each state constant with its layout, and convert branches on the row's view type to fill that
 * layout. Every branch fills the same block of fields: a status text, the order number, a ￥ price
 * from getMoneyByYuan and a "投放周期" period cut from the two play times. When the promote group is
 * present, each branch also fills the group name, first material type, duration, material count
 * and up to four thumbnails. Only the reviewed branch has extra logic: its status text and button
 * label depend on promoteState.
 */
package com.zs.zyb.ui.main.order.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.extension.getMoneyByYuan

/**
 * Holds the Records handed in as data; the base multi-item adapter reads each Record's item type
 * to pick one of the layouts registered in init, then calls convert with a holder built from that
 * layout.
 */
class OrderPromotingAdapter(data: MutableList<Record>) : BaseMultiItemQuickAdapter<Record,BaseViewHolder>(data) {

    /**
     * Each state constant must be registered here before rows are bound, because convert only
     * handles these six view types and reads view ids that exist only in the matching layout.
     */
    init {
        addItemType(Record.ORDER_REVIEWING, R.layout.item_fragment_order_wait_review) //待审核
        addItemType(Record.ORDER_REVIEWED, R.layout.item_fragment_order_reviewed) //已审核
        addItemType(Record.ORDER_REVIEW_FAIL, R.layout.item_fragment_order_review_fail) //审核不通过
        addItemType(Record.ORDER_SETTLEMENT, R.layout.item_fragment_order_settlement) //结算
        addItemType(Record.Order_CANCEL, R.layout.item_fragment_order_cancel) //取消
        addItemType(Record.ORDER_FINISH, R.layout.item_fragment_order_finish) //完成
    }

    /**
     * Runs once for every row the RecyclerView binds or rebinds, so holders are reused across
     * records and every view touched here may still show an earlier record's values. The six
     * branches share one shape, but each uses its own layout's view ids, so a change to one branch
     * must be repeated in the others.
     */
    override fun convert(helper: BaseViewHolder, item: Record) {
        // Reviewing state: the status text is fixed to "审核中" and no button text is set.
        if (helper.itemViewType == Record.ORDER_REVIEWING){//待审核
            helper.setText(R.id.tv_order_reviewing_reviewing_status,"审核中")
            // Shown as "订单号：" plus orderId; a null orderId is interpolated into the text rather
            // than throwing.
            helper.setText(R.id.tv_order_reviewing_id,"订单号：${item.orderId}")
            // The price text is "￥" followed by whatever string getMoneyByYuan returns for
            // orderPrice.
            helper.setText(R.id.tv_order_reviewing_coins,"￥${getMoneyByYuan(item.orderPrice)}")
            // playStartTime and playEntTime must both be non-null and at least 10
            // characters long, or substring throws. For a "yyyy-MM-dd..." string, characters 5 to
            // 9 are "MM-dd", shown as "MM.dd". The period therefore reads "MM.dd~MM.dd" and the
            // year is dropped.
            helper.setText(R.id.tv_order_reviewing_delivery_cycle,"投放周期:${item.playStartTime.substring(5,10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
            // When promoteGroup is null, this branch sets none of the group name, type, duration,
            // count or thumbnail views.
            if (item.promoteGroup != null){
                helper.setText(R.id.tv_order_reviewing_ads_name,item.promoteGroup.promoteGroupName)
                // materialList must be non-null here, or reading size throws; only the first
                // material's materialTypeName is shown, and with an empty list the type text is
                // not set at all.
                if (item.promoteGroup.materialList.size >0){
                    helper.setText(R.id.tv_order_reviewing_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                // timePlay is joined with "秒" by string concatenation, so a timePlay of 15 reads
                // "15秒".
                helper.setText(R.id.tv_order_reviewing_ads_time_long,item.promoteGroup.timePlay+"秒")
                // Reads "共N个" with N taken from materialAmount, not from fileList's size, so the
                // count can differ from the number of thumbnails drawn below.
                helper.setText(R.id.tv_order_wait_pay_material_reviewing_count,"共"+item.promoteGroup.materialAmount+"个")
                //判断文件的数量
                val fileList = item.promoteGroup.fileList
                // The four thumbnail slots of this layout, looked up by id on every bind.
                var ivOne = helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_one)
                var ivTwo = helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_two)
                var ivThree = helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_three)
                var ivFour = helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_four)
                // Slot order matches fileList order: fileList[0] goes to imageArray[0], and so on
                // up to index 3.
                var imageArray = arrayOf(ivOne,ivTwo,ivThree,ivFour)
                // Play-icon overlays, one per thumbnail slot, shown only over slots whose file is
                // a video.
                var ivVideo1 = helper.getView<ImageView>(R.id.iv_material_reviewing_video)
                var ivVideo2 = helper.getView<ImageView>(R.id.iv_material_reviewing_video2)
                var ivVideo3 = helper.getView<ImageView>(R.id.iv_material_reviewing_video3)
                var ivVideo4 = helper.getView<ImageView>(R.id.iv_material_reviewing_video4)
                // videoArray is parallel to imageArray, so index i of both arrays belongs to the
                // same file.
                var videoArray = arrayOf(ivVideo1,ivVideo2,ivVideo3,ivVideo4)
                // Logs the holder's layout position on each bind of this row type.
                Log.i("-----------11-----","layoutPosition:  "+helper.layoutPosition)
                // All four slots are hidden first so a reused holder does not keep thumbnails from
                // the record it showed before; INVISIBLE rather than GONE keeps each slot's space
                // in the layout.
                for (i in 0 until 4){
                    imageArray[i].visibility = View.INVISIBLE
                }
                // Overlays are reset the same way, so a video icon only appears when the current
                // file calls for it.
                for (i in 0 until 4){
                    videoArray[i].visibility = View.INVISIBLE
                }
                // A null fileList leaves all four slots and overlays hidden.
                if (fileList != null){
                    // Walks the whole list but draws at most four slots; for a list of six files,
                    // indexes 0 to 3 are drawn and 4 and 5 are skipped.
                    for(i in 0 until fileList.size){
                        // Index 3 is the last slot, so any i above 3 would fall outside the
                        // four-element arrays.
                        if (i > 3){
                            continue
                        }
                        var file = fileList[i]
                        // A null entry leaves its slot hidden while later entries still fill their
                        // own slots, so a visible gap can appear.
                        if (file != null){
                            val ivImge = imageArray[i]
                            // A file with no type is skipped before Glide runs, so both its
                            // thumbnail and its overlay stay hidden.
                            if (file.fileType == null || file.fileType == ""){
                                continue
                            }
                            // A fileType contained in Constant.VIDEO_FORMAT shows the play icon;
                            // the thumbnail below is loaded for videos and images alike.
                            if (Constant.VIDEO_FORMAT.contains(file.fileType)) {
                                videoArray[i].visibility = View.VISIBLE
                            }
                            //更换掉图片
                            Glide.with(context).load(file.fileUrlView).placeholder(R.mipmap.order_material_images).into(ivImge)
                            // The slot becomes visible right after the Glide request, so the
                            // placeholder shows until fileUrlView has loaded.
                            ivImge.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (helper.itemViewType == Record.ORDER_REVIEWED){ //已审核
            // Button label for the reviewed row: "1" gives "暂停投放", "2" gives "恢复投放", and any other
            // value, including null, falls back to "暂停投放".
            var string = ""
            when(item.promoteState){
                "1" ->{
                    string = "暂停投放"
                }
                "2" ->{
                    string = "恢复投放"
                }
                else -> string = "暂停投放"
            }
            // Status text keyed on the same promoteState: "1" reads "推广中", "2" reads "暂停投放", and
            // anything else reads "推广中". So for "2" the status says "暂停投放" while the button offers
            // "恢复投放".
            when(item.promoteState){
                "1" ->{
                    helper.setText(R.id.tv_order_reviewed_status,"推广中")
                }
                "2" ->{
                    helper.setText(R.id.tv_order_reviewed_status,"暂停投放")
                }
                else -> helper.setText(R.id.tv_order_reviewed_status,"推广中")
            }
            // The label is set only after both when blocks have run, using the string chosen in
            // the first one.
            helper.setText(R.id.btn_order_pause,string)
            helper.setText(R.id.tv_order_reviewed_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_reviewed_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_reviewed_delivery_cycle,"投放周期:${item.playStartTime.substring(5,10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
            // Same group binding as the reviewing branch, using the reviewed layout's ids.
            if (item.promoteGroup != null){
                helper.setText(R.id.tv_order_reviewed_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size >0){
                    helper.setText(R.id.tv_order_reviewed_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_reviewed_ads_time_long,item.promoteGroup.timePlay+"秒")
                helper.setText(R.id.tv_order_wait_pay_material_reviewed_count,"共"+item.promoteGroup.materialAmount+"个")
                //判断文件的数量
                val fileList = item.promoteGroup.fileList
                var ivOne = helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_one)
                var ivTwo = helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_two)
                var ivThree = helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_three)
                var ivFour = helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_four)
                var imageArray = arrayOf(ivOne,ivTwo,ivThree,ivFour)
                var ivVideo1 = helper.getView<ImageView>(R.id.iv_material_reviewed_video)
                var ivVideo2 = helper.getView<ImageView>(R.id.iv_material_reviewed_video2)
                var ivVideo3 = helper.getView<ImageView>(R.id.iv_material_reviewed_video3)
                var ivVideo4 = helper.getView<ImageView>(R.id.iv_material_reviewed_video4)
                var videoArray = arrayOf(ivVideo1,ivVideo2,ivVideo3,ivVideo4)
                Log.i("-----------11-----","layoutPosition:  "+helper.layoutPosition)
                for (i in 0 until 4){
                    imageArray[i].visibility = View.INVISIBLE
                }
                for (i in 0 until 4){
                    videoArray[i].visibility = View.INVISIBLE
                }
                // As above, a null fileList leaves every reviewed thumbnail and overlay hidden.
                if (fileList != null){
                    // Files past the fourth are skipped here too, for the same reason as in the
                    // reviewing branch.
                    for(i in 0 until fileList.size){
                        if (i > 3){
                            continue
                        }
                        var file = fileList[i]
                        if (file != null){
                            val ivImge = imageArray[i]
                            if (file.fileType == null || file.fileType == ""){
                                continue
                            }
                            if (Constant.VIDEO_FORMAT.contains(file.fileType)) {
                                videoArray[i].visibility = View.VISIBLE
                            }
                            //更换掉图片
                            Glide.with(context).load(file.fileUrlView).placeholder(R.mipmap.order_material_images).into(ivImge)
                            ivImge.visibility = View.VISIBLE
                        }
                    }
                }
            }else{
                // Unlike the other five branches, the reviewed branch passes REVIEWED_GROUP_TEXTS
                // and REVIEWED_THUMBNAILS to blankGroup when promoteGroup is null.
                helper.blankGroup(REVIEWED_GROUP_TEXTS, REVIEWED_THUMBNAILS)
            }
        }else if (helper.itemViewType == Record.ORDER_REVIEW_FAIL){
            // Review-failed state: the status is fixed to "审核不通过" and the row has no pause or
            // resume label.
            helper.setText(R.id.tv_order_review_fail_status,"审核不通过")
            helper.setText(R.id.tv_order_review_fail_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_fail_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            // Same period format as the other branches, so it needs the same non-null,
            // ten-character play times.
            helper.setText(R.id.tv_order_review_fail_delivery_cycle,"投放周期:${item.playStartTime.substring(5,10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
            // A null promoteGroup skips every group view in this layout; there is no else here.
            if (item.promoteGroup != null){
                helper.setText(R.id.tv_order_review_fail_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size >0){
                    helper.setText(R.id.tv_order_review_fail_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_review_fail_ads_time_long,item.promoteGroup.timePlay+"秒")
                // The count reads "共N个" from materialAmount, as in the other branches.
                helper.setText(R.id.tv_order_wait_pay_material_review_fail_count,"共"+item.promoteGroup.materialAmount+"个")
                //判断文件的数量
                val fileList = item.promoteGroup.fileList
                var ivOne = helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_one)
                var ivTwo = helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_two)
                var ivThree = helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_three)
                var ivFour = helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_four)
                var imageArray = arrayOf(ivOne,ivTwo,ivThree,ivFour)
                var ivVideo1 = helper.getView<ImageView>(R.id.iv_material_review_fail_video)
                var ivVideo2 = helper.getView<ImageView>(R.id.iv_material_review_fail_video2)
                var ivVideo3 = helper.getView<ImageView>(R.id.iv_material_review_fail_video3)
                var ivVideo4 = helper.getView<ImageView>(R.id.iv_material_review_fail_video4)
                var videoArray = arrayOf(ivVideo1,ivVideo2,ivVideo3,ivVideo4)
                Log.i("-----------11-----","layoutPosition:  "+helper.layoutPosition)
                for (i in 0 until 4){
                    imageArray[i].visibility = View.INVISIBLE
                }
                for (i in 0 until 4){
                    videoArray[i].visibility = View.INVISIBLE
                }
                // Thumbnails are filled by the same four-slot loop as in the reviewing branch,
                // using the review-fail ids.
                if (fileList != null){
                    for(i in 0 until fileList.size){
                        if (i > 3){
                            continue
                        }
                        var file = fileList[i]
                        if (file != null){
                            val ivImge = imageArray[i]
                            if (file.fileType == null || file.fileType == ""){
                                continue
                            }
                            if (Constant.VIDEO_FORMAT.contains(file.fileType)) {
                                videoArray[i].visibility = View.VISIBLE
                            }
                            //更换掉图片
                            Glide.with(context).load(file.fileUrlView).placeholder(R.mipmap.order_material_images).into(ivImge)
                            ivImge.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (helper.itemViewType == Record.ORDER_SETTLEMENT){ //结算
            // Settlement state: the status is fixed to "订单结算中".
            helper.setText(R.id.tv_order_settlement_status,"订单结算中")
            helper.setText(R.id.tv_order_settlement_id,"订单号：${item.orderId}")
            // The price view id here is tv_order_review_settlement_amount; the text is built the
            // same way as in the other branches.
            helper.setText(R.id.tv_order_review_settlement_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_settlement_delivery_cycle,"投放周期:${item.playStartTime.substring(5,10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
            // A null promoteGroup skips every group view, as in the review-failed branch.
            if (item.promoteGroup != null){
                helper.setText(R.id.tv_order_settlement_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size >0){
                    helper.setText(R.id.tv_order_settlement_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_settlement_ads_time_long,item.promoteGroup.timePlay+"秒")
                // The settlement count id is tv_order_settlement_material_count, unlike the
                // tv_order_wait_pay_... ids used by the first three branches.
                helper.setText(R.id.tv_order_settlement_material_count,"共"+item.promoteGroup.materialAmount+"个")
                //判断文件的数量
                val fileList = item.promoteGroup.fileList
                var ivOne = helper.getView<ImageView>(R.id.iv_advertise_material_settlement_one)
                var ivTwo = helper.getView<ImageView>(R.id.iv_advertise_material_settlement_two)
                var ivThree = helper.getView<ImageView>(R.id.iv_advertise_material_settlement_three)
                var ivFour = helper.getView<ImageView>(R.id.iv_advertise_material_settlement_four)
                var imageArray = arrayOf(ivOne,ivTwo,ivThree,ivFour)
                var ivVideo1 = helper.getView<ImageView>(R.id.iv_material_settlement_video)
                var ivVideo2 = helper.getView<ImageView>(R.id.iv_material_settlement_video2)
                var ivVideo3 = helper.getView<ImageView>(R.id.iv_material_settlement_video3)
                var ivVideo4 = helper.getView<ImageView>(R.id.iv_material_settlement_video4)
                var videoArray = arrayOf(ivVideo1,ivVideo2,ivVideo3,ivVideo4)
                Log.i("-----------11-----","layoutPosition:  "+helper.layoutPosition)
                for (i in 0 until 4){
                    imageArray[i].visibility = View.INVISIBLE
                }
                for (i in 0 until 4){
                    videoArray[i].visibility = View.INVISIBLE
                }
                // Same null check and four-slot fill as above, using the settlement layout's ids.
                if (fileList != null){
                    for(i in 0 until fileList.size){
                        if (i > 3){
                            continue
                        }
                        var file = fileList[i]
                        if (file != null){
                            val ivImge = imageArray[i]
                            if (file.fileType == null || file.fileType == ""){
                                continue
                            }
                            if (Constant.VIDEO_FORMAT.contains(file.fileType)) {
                                videoArray[i].visibility = View.VISIBLE
                            }
                            //更换掉图片
                            Glide.with(context).load(file.fileUrlView).placeholder(R.mipmap.order_material_images).into(ivImge)
                            ivImge.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (helper.itemViewType == Record.ORDER_FINISH){ //完成
            // Finished state: the status is fixed to "订单已完成".
            helper.setText(R.id.tv_order_finish_status,"订单已完成")
            helper.setText(R.id.tv_order_finish_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_finish_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            // The period is cut from playStartTime and playEntTime exactly as in the other
            // branches.
            helper.setText(R.id.tv_order_finish_delivery_cycle,"投放周期:${item.playStartTime.substring(5,10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
            // Group fields are bound only when promoteGroup is present; there is no else here.
            if (item.promoteGroup != null){
                helper.setText(R.id.tv_order_finish_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size >0){
                    helper.setText(R.id.tv_order_finish_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_finish_ads_time_long,item.promoteGroup.timePlay+"秒")
                helper.setText(R.id.tv_order_finish_material_finish_count,"共"+item.promoteGroup.materialAmount+"个")
                //判断文件的数量
                val fileList = item.promoteGroup.fileList
                var ivOne = helper.getView<ImageView>(R.id.iv_advertise_material_finish_one)
                var ivTwo = helper.getView<ImageView>(R.id.iv_advertise_material_finish_two)
                var ivThree = helper.getView<ImageView>(R.id.iv_advertise_material_finish_three)
                var ivFour = helper.getView<ImageView>(R.id.iv_advertise_material_finish_four)
                var imageArray = arrayOf(ivOne,ivTwo,ivThree,ivFour)
                var ivVideo1 = helper.getView<ImageView>(R.id.iv_material_finish_video)
                var ivVideo2 = helper.getView<ImageView>(R.id.iv_material_finish_video2)
                var ivVideo3 = helper.getView<ImageView>(R.id.iv_material_finish_video3)
                var ivVideo4 = helper.getView<ImageView>(R.id.iv_material_finish_video4)
                var videoArray = arrayOf(ivVideo1,ivVideo2,ivVideo3,ivVideo4)
                Log.i("-----------11-----","layoutPosition:  "+helper.layoutPosition)
                for (i in 0 until 4){
                    imageArray[i].visibility = View.INVISIBLE
                }
                for (i in 0 until 4){
                    videoArray[i].visibility = View.INVISIBLE
                }
                // Same thumbnail loop: slots reset to hidden above are filled for at most the
                // first four typed files.
                if (fileList != null){
                    for(i in 0 until fileList.size){
                        if (i > 3){
                            continue
                        }
                        var file = fileList[i]
                        if (file != null){
                            val ivImge = imageArray[i]
                            if (file.fileType == null || file.fileType == ""){
                                continue
                            }
                            if (Constant.VIDEO_FORMAT.contains(file.fileType)) {
                                videoArray[i].visibility = View.VISIBLE
                            }
                            //更换掉图片
                            Glide.with(context).load(file.fileUrlView).placeholder(R.mipmap.order_material_images).into(ivImge)
                            ivImge.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (helper.itemViewType == Record.Order_CANCEL){ //取消
            // Status is fixed to "取消订单".
            helper.setText(R.id.tv_order_cancel_status,"取消订单")
            helper.setText(R.id.tv_order_cancel_id,"订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_cancel_amount,"￥${getMoneyByYuan(item.orderPrice)}")
            helper.setText(R.id.tv_order_cancel_delivery_cycle,"投放周期:${item.playStartTime.substring(5,10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
            // Same group binding as the other branches, using the cancel layout's ids.
            if (item.promoteGroup != null){
                helper.setText(R.id.tv_order_cancel_ads_name,item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size >0){
                    helper.setText(R.id.tv_order_cancel_ads_type,item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_cancel_ads_time_long,item.promoteGroup.timePlay+"秒")
                helper.setText(R.id.tv_order_cancel_material_cancel_count,"共"+item.promoteGroup.materialAmount+"个")
                //判断文件的数量
                val fileList = item.promoteGroup.fileList
                var ivOne = helper.getView<ImageView>(R.id.iv_advertise_material_cancel_one)
                var ivTwo = helper.getView<ImageView>(R.id.iv_advertise_material_cancel_two)
                var ivThree = helper.getView<ImageView>(R.id.iv_advertise_material_cancel_three)
                var ivFour = helper.getView<ImageView>(R.id.iv_advertise_material_cancel_four)
                var imageArray = arrayOf(ivOne,ivTwo,ivThree,ivFour)
                var ivVideo1 = helper.getView<ImageView>(R.id.iv_material_cancel_video)
                var ivVideo2 = helper.getView<ImageView>(R.id.iv_material_cancel_video2)
                var ivVideo3 = helper.getView<ImageView>(R.id.iv_material_cancel_video3)
                var ivVideo4 = helper.getView<ImageView>(R.id.iv_material_cancel_video4)
                var videoArray = arrayOf(ivVideo1,ivVideo2,ivVideo3,ivVideo4)
                Log.i("-----------11-----","layoutPosition:  "+helper.layoutPosition)
                for (i in 0 until 4){
                    imageArray[i].visibility = View.INVISIBLE
                }
                for (i in 0 until 4){
                    videoArray[i].visibility = View.INVISIBLE
                }
                // Last copy of the thumbnail fill: a null list leaves all four cancel slots
                // hidden, and otherwise files 0 to 3 with a non-empty type are loaded through
                // Glide.
                if (fileList != null){
                    for(i in 0 until fileList.size){
                        if (i > 3){
                            continue
                        }
                        var file = fileList[i]
                        if (file != null){
                            val ivImge = imageArray[i]
                            if (file.fileType == null || file.fileType == ""){
                                continue
                            }
                            if (Constant.VIDEO_FORMAT.contains(file.fileType)) {
                                videoArray[i].visibility = View.VISIBLE
                            }
                            //更换掉图片
                            Glide.with(context).load(file.fileUrlView).placeholder(R.mipmap.order_material_images).into(ivImge)
                            ivImge.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
