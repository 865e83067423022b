/*
 * Binds order records to RecyclerView rows, one card layout per order status, through
 * BaseMultiItemQuickAdapter. `convert` reads the holder's view type, fills that card's header
 * texts (status, order number, price, play period) and its promotion group texts, then resets and
 * loads up to four material thumbnails with Glide. Pending-payment rows also get a
 * MyCountDownTimer that writes the time left to pay into a TextView. These timers are kept in
 * `timeMap` keyed by that TextView, so a recycled row replaces its old timer. cancelAllTimers
 * stops and forgets every timer, and removeTimer ends the once-a-second handler loop started at
 * construction; the adapter never calls either itself.
 */
package com.zs.zyb.ui.main.order.adapter

import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.extension.getMoneyByYuan
import com.zs.zyb.utils.ys.TimeUtil

/**
 * Each Record in the list must report one of the item types registered in init, because both the
 * layout choice and the branch taken in convert go by that type.
 */
class OrderWaitPromotedAdapter(data: MutableList<Record>) : BaseMultiItemQuickAdapter<Record, BaseViewHolder>(data) {
    /**
     * Holds one entry per pay-countdown TextView that has been bound. RecyclerView reuses row
     * views, so the number of entries grows with the number of pay row views created, not with the
     * number of orders. Entries are removed only by cancelAllTimers.
     */
    private var timeMap: HashMap<TextView, MyCountDownTimer> = hashMapOf()
    /**
     * Handler() with no Looper argument binds to the Looper of the constructing thread, so the
     * adapter has to be built on a thread that has one, normally the main thread.
     */
    private val handler = Handler()

    // Reposts itself every second
    private val runnable = object : Runnable {
        override fun run() {
            // Posting `this` again before returning keeps the loop going indefinitely. The only
            // way out is removeTimer taking this runnable off the handler.
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // The first post is made here, so the loop runs from construction even if no row is ever
        // bound.
        handler.postDelayed(runnable, 1000);
        // Maps each Record item type to its row layout. `convert` branches on types 0, 1, 2, 3, 5,
        // 6 and 7; status 4 has no card of its own and is shown unbound on the settlement card.
        addItemType(Record.Order_WAIT_PAY, R.layout.item_fragment_order_wait_pay)
        addItemType(4, R.layout.item_fragment_order_settlement)
        addItemType(Record.ORDER_REVIEWING, R.layout.item_fragment_order_wait_review)
        addItemType(Record.ORDER_REVIEWED, R.layout.item_fragment_order_reviewed)
        addItemType(Record.ORDER_REVIEW_FAIL, R.layout.item_fragment_order_review_fail)
        addItemType(Record.ORDER_SETTLEMENT, R.layout.item_fragment_order_settlement)
        addItemType(Record.Order_CANCEL, R.layout.item_fragment_order_cancel)
        addItemType(Record.ORDER_FINISH, R.layout.item_fragment_order_finish)
    }


    /**
     * Called by the adapter base for each row being bound. Exactly one branch runs, chosen by the
     * holder's view type. The status text in each branch is fixed per branch and is not read from
     * the item. Every view a branch touches is looked up by an id from that type's own layout, so
     * ids from one branch cannot be reused in another.
     */
    override fun convert(helper: BaseViewHolder, item: Record) {
        if (helper.itemViewType == Record.Order_WAIT_PAY) {
            Log.i("OrderAllAdapter", "convert: " + item.orderId)
            helper.setText(R.id.tv_order_wait_pay_status, "待支付")
            // The order number is shown as given, after a fixed label.
            helper.setText(R.id.tv_order_wait_pay_id, "订单号：" + item.orderId)
            // The price is passed through getMoneyByYuan and prefixed with the yuan sign.
            helper.setText(R.id.tv_order_wait_pay_coins, "￥" + item.orderPrice.getMoneyByYuan())
            // Both times must be non-null and at least 10 characters long, or `substring`
            // throws. For a value shaped "YYYY-MM-DD hh:mm:ss", characters 5 to 9 give "MM-DD",
            // which is shown as "MM.DD", so the year is dropped.
            helper.setText(R.id.tv_order_wait_pay_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            //倒计时相关的开始
            val tv = helper.itemView.findViewById<TextView>(R.id.tv_order_pay_time_left_count)
            // A recycled view may still be driven by the timer of the order it showed before, so
            // that timer is cancelled first. The new one ticks once a second until the order's pay
            // deadline; once that has passed, the timeout text shows at once.
            timeMap[tv]?.cancel()
            // Remaining time is the parsed deadline minus the current time. For example, a
            // deadline 90 minutes ahead gives about 5,400,000 ms. With the 1000 ms interval,
            // onTick then fires about once a second. orderLatePayTime is parsed with the pattern
            // yyyy-MM-dd HH:mm:ss, so it has to follow that shape.
            val timer = MyCountDownTimer(TimeUtil.formatString2Mills(item.orderLatePayTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis(), 1000, tv)
            // The timer is created and started here on the binding thread, so its callbacks run on
            // that thread's Looper and can write to the TextView directly.
            timer.start()
            // Looking the view up again by the same id returns the same TextView as `tv`. So the
            // key stored here is the one cancelled at the top of the next bind of this row view.
            timeMap[helper.itemView.findViewById<TextView>(R.id.tv_order_pay_time_left_count)] = timer
            //倒计时相关的结束
            if (item.promoteGroup != null) {


                helper.setText(R.id.tv_order_wait_pay_ads_name, item.promoteGroup.promoteGroupName)
                // Only the first material's type name is shown. With an empty list, the type field
                // is not set during this bind.
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_wait_pay_ads_type, materialList_first.materialTypeName)
                }
                // The play length is shown in seconds, e.g. a timePlay of 15 gives "15秒".
                helper.setText(R.id.tv_order_wait_pay_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                // For example, a materialAmount of 3 gives "共3个".
                helper.setText(R.id.tv_order_wait_pay_material_waitpay_count, "共" + item.promoteGroup.materialAmount + "个")

            } else {
                // Only text ids are handed over here. The thumbnails are still handled below,
                // because mFileList becomes null through ?. and all four slots then stay
                // invisible.
                helper.blankGroup(WAIT_PAY_GROUP_TEXTS)
            }
            //处理图片信息
           var mFileList = item.promoteGroup?.fileList

            // Slot j of iv_view holds a thumbnail and slot j of iv_video holds its video mark, so
            // the two arrays must list their views in the same order.
            val iv_view =   arrayOf(helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_one),
                    helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_two),
                    helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_three),
                    helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_four))
            val iv_video  =   arrayOf(helper.getView<ImageView>(R.id.iv_material_waitpay_video),
                    helper.getView<ImageView>(R.id.iv_material_waitpay_video2),
                    helper.getView<ImageView>(R.id.iv_material_waitpay_video3),
                    helper.getView<ImageView>(R.id.iv_material_waitpay_video4))

            //1 先初始化
            Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
            // All eight views are hidden before filling because the row view may be recycled. A
            // view that last showed four files and is now bound to an order with two would
            // otherwise keep slots three and four from the earlier order. INVISIBLE, unlike GONE,
            // keeps each slot's space, so filled slots keep their place in the layout.
            for (j in 0..3) {
                iv_view[j].visibility = View.INVISIBLE
            }
            for (j in 0..3) {
                iv_video[j].visibility = View.INVISIBLE
            }
            //2 这个图片的集合中有数据
            if (mFileList != null && mFileList.size > 0) {
                // The file list is indexed directly, so its size bounds the loop while the check
                // below bounds the slots.
                val listSize = mFileList.size
                for (j in 0 until listSize) { //3 防止下标越界问题
                    // Entries past the fourth are ignored. With six files, j runs from 0 to 5, but
                    // only 0 to 3 pass, matching the four slots.
                    if (j <= 3) {
                        // A null entry leaves its own slot hidden, and later files do not move up.
                        // For files [a, null, b], slots one and three show while slot two stays
                        // blank.
                        mFileList[j]?.let {
                            val imageView = iv_view[j]

                            // A file with a null or empty type is skipped entirely, even if it has
                            // a URL, so its slot stays hidden.
                            if (it.fileType != null && it.fileType != "") {
                                //4 判断是视频还是图片 file
                                if (Constant.VIDEO_FORMAT.contains(it.fileType)) {
                                        // Only the mark is added for a video. The thumbnail below
                                        // is loaded the same way for videos and images.
                                        iv_video[j].visibility = View.VISIBLE
                                }
                                // Glide shows the placeholder until fileUrlView has loaded.
                                // Starting a new load into an ImageView replaces any request still
                                // running for the order that view showed before.
                                Glide.with(context).load(it.fileUrlView).placeholder(R.mipmap.order_material_images)
                                        .into(imageView)
                                // The slot is made visible at once, so the placeholder appears
                                // while the image loads.
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }


        }else if (helper.itemViewType == Record.ORDER_REVIEWING) { //待审核
            // The review, promoting, failed, settlement and cancelled branches repeat one pattern
            // with their own view ids, and none of them starts a countdown. A change to the shared
            // pattern usually has to be made in all five.
            helper.setText(R.id.tv_order_reviewing_reviewing_status, "审核中")
            helper.setText(R.id.tv_order_reviewing_id, "订单号：" + item.orderId)
            helper.setText(R.id.tv_order_reviewing_coins, "￥" + item.orderPrice.getMoneyByYuan())
            // This uses the same period formatting as the pending-payment branch and has the same
            // length requirement on both time strings.
            helper.setText(R.id.tv_order_reviewing_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            // Unlike type 0, the picture slots of this row are reset and filled only when
            // `promoteGroup` is present; without it they are hidden.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_reviewing_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_reviewing_ads_type, materialList_first.materialTypeName)
                }
                helper.setText(R.id.tv_order_reviewing_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                helper.setText(R.id.tv_order_wait_pay_material_reviewing_count, "共" + item.promoteGroup.materialAmount + "个")
                //处理图片信息
                var mFileList = item.promoteGroup.fileList

                // promoteGroup was checked above, so fileList is read without ?. here. The slot
                // logic is the same as in the pending-payment branch.
                val iv_view = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_one),
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_two),
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_three),
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_four))
                val iv_video = arrayOf(
                       helper.getView<ImageView>(R.id.iv_material_reviewing_video),
                        helper.getView<ImageView>(R.id.iv_material_reviewing_video2),
                        helper.getView<ImageView>(R.id.iv_material_reviewing_video3),
                        helper.getView<ImageView>(R.id.iv_material_reviewing_video4)
                )

                //1 先初始化
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                // In this branch the reset runs only inside the promoteGroup check, so the else
                // branch below is the only path that touches the slots when there is no group.
                for (j in 0..3) {
                    iv_view[j].visibility = View.INVISIBLE
                }
                for (j in 0..3) {
                    iv_video[j].visibility = View.INVISIBLE
                }
                //2 这个图片的集合中有数据
                if (mFileList != null && mFileList.size > 0) {
                    val listSize = mFileList.size
                    for (j in 0 until listSize) { //3 防止下标越界问题
                        if (j <= 3) {
                            mFileList[j]?.let {
                                val imageView = iv_view[j]

                                if (it.fileType != null && it.fileType != "") {
                                    //4 判断是视频还是图片 file
                                    if (Constant.VIDEO_FORMAT.contains(it.fileType)) {
                                        iv_video[j].visibility = View.VISIBLE
                                    }
                                    Glide.with(context).load(it.fileUrlView).placeholder(R.mipmap.order_material_images)
                                            .into(imageView)
                                    imageView.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            } else {
                // Thumbnail ids are passed along with the text ids here because the reset above is
                // skipped when promoteGroup is null.
                helper.blankGroup(REVIEWING_GROUP_TEXTS, REVIEWING_THUMBNAILS)
            }

        } else if (helper.itemViewType == Record.ORDER_REVIEWED) { //推广中
            // The ORDER_REVIEWED type is labelled 推广中 on its card.
            helper.setText(R.id.tv_order_reviewed_status, "推广中")
            helper.setText(R.id.tv_order_reviewed_id, "订单号：" + item.orderId)
            // The price field id names differ between layouts (coins, amount); each branch uses
            // the one from its own layout.
            helper.setText(R.id.tv_order_reviewed_amount, "￥" + item.orderPrice.getMoneyByYuan())
            helper.setText(R.id.tv_order_reviewed_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            // Unlike type 0, the picture slots of this row are reset and filled only when
            // `promoteGroup` is present; without it they are hidden.
            if (item.promoteGroup != null) {
                // The group texts follow the same rules as the other branches: only the first
                // material's type is shown, and nothing is set for an empty material list.
                helper.setText(R.id.tv_order_reviewed_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_reviewed_ads_type, materialList_first.materialTypeName)
                }
                helper.setText(R.id.tv_order_reviewed_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                helper.setText(R.id.tv_order_wait_pay_material_reviewed_count, "共" + item.promoteGroup.materialAmount + "个")
                //处理图片信息
                var mFileList = item.promoteGroup.fileList

                val iv_view = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_one),
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_two),
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_three),
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_four))
                val iv_video = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_reviewed_video),
                        helper.getView<ImageView>(R.id.iv_material_reviewed_video2),
                        helper.getView<ImageView>(R.id.iv_material_reviewed_video3),
                        helper.getView<ImageView>(R.id.iv_material_reviewed_video4)
                )

                //1 先初始化
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                for (j in 0..3) {
                    iv_view[j].visibility = View.INVISIBLE
                }
                for (j in 0..3) {
                    iv_video[j].visibility = View.INVISIBLE
                }
                //2 这个图片的集合中有数据
                if (mFileList != null && mFileList.size > 0) {
                    val listSize = mFileList.size
                    for (j in 0 until listSize) { //3 防止下标越界问题
                        if (j <= 3) {
                            mFileList[j]?.let {
                                val imageView = iv_view[j]

                                if (it.fileType != null && it.fileType != "") {
                                    //4 判断是视频还是图片 file
                                    if (Constant.VIDEO_FORMAT.contains(it.fileType)) {
                                        iv_video[j].visibility = View.VISIBLE
                                    }
                                    Glide.with(context).load(it.fileUrlView).placeholder(R.mipmap.order_material_images)
                                            .into(imageView)
                                    imageView.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            } else {
                // As in the other picture branches, the thumbnail ids go with the text ids because
                // the slot reset only runs when a group is present.
                helper.blankGroup(REVIEWED_GROUP_TEXTS, REVIEWED_THUMBNAILS)
            }

        } else if (helper.itemViewType == Record.ORDER_REVIEW_FAIL) { //审核失败
            // The failed-review card uses the same header, group and slot steps, and only its ids
            // and status text differ.
            helper.setText(R.id.tv_order_review_fail_status, "审核不通过")
            helper.setText(R.id.tv_order_review_fail_id, "订单号：" + item.orderId)
            helper.setText(R.id.tv_order_review_fail_amount, "￥" + item.orderPrice.getMoneyByYuan())
            helper.setText(R.id.tv_order_review_fail_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            // Unlike type 0, the picture slots of this row are reset and filled only when
            // `promoteGroup` is present; without it they are hidden.
            if (item.promoteGroup != null) {
                // The group name is read straight from the non-null promoteGroup checked just
                // above.
                helper.setText(R.id.tv_order_review_fail_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_review_fail_ads_type, materialList_first.materialTypeName)
                }
                helper.setText(R.id.tv_order_review_fail_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                helper.setText(R.id.tv_order_wait_pay_material_review_fail_count, "共" + item.promoteGroup.materialAmount + "个")
                //处理图片信息
                var mFileList = item.promoteGroup.fileList
                val iv_view =  arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_one),
                        helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_two),
                        helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_three),
                        helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_four))
                val iv_video = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_review_fail_video),
                        helper.getView<ImageView>(R.id.iv_material_review_fail_video2),
                        helper.getView<ImageView>(R.id.iv_material_review_fail_video3),
                        helper.getView<ImageView>(R.id.iv_material_review_fail_video4)
                )

                //1 先初始化
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                for (j in 0..3) {
                    iv_view[j].visibility = View.INVISIBLE
                }
                for (j in 0..3) {
                    iv_video[j].visibility = View.INVISIBLE
                }
                //2 这个图片的集合中有数据
                if (mFileList != null && mFileList.size > 0) {
                    val listSize = mFileList.size
                    for (j in 0 until listSize) { //3 防止下标越界问题
                        if (j <= 3) {
                            mFileList[j]?.let {
                                val imageView = iv_view[j]

                                if (it.fileType != null && it.fileType != "") {
                                    //4 判断是视频还是图片 file
                                    if (Constant.VIDEO_FORMAT.contains(it.fileType)) {
                                        iv_video[j].visibility = View.VISIBLE
                                    }
                                    Glide.with(context).load(it.fileUrlView).placeholder(R.mipmap.order_material_images)
                                            .into(imageView)
                                    imageView.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a group, the text and thumbnail ids of this layout are handed to
                // blankGroup.
                helper.blankGroup(REVIEW_FAIL_GROUP_TEXTS, REVIEW_FAIL_THUMBNAILS)
            }

        } else if (helper.itemViewType == Record.ORDER_SETTLEMENT) { //待结算
            // The settlement card is also inflated for type 4, but only the type matching
            // ORDER_SETTLEMENT reaches this branch.
            helper.setText(R.id.tv_order_settlement_status, "订单结算中")
            helper.setText(R.id.tv_order_settlement_id, "订单号：" + item.orderId)
            helper.setText(R.id.tv_order_review_settlement_amount, "￥" + item.orderPrice.getMoneyByYuan())
            helper.setText(R.id.tv_order_settlement_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            // Unlike type 0, the picture slots of this row are reset and filled only when
            // `promoteGroup` is present; without it they are hidden.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_settlement_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_settlement_ads_type, materialList_first.materialTypeName)
                }
                helper.setText(R.id.tv_order_settlement_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                // For example, a materialAmount of 3 gives "共3个".
                helper.setText(R.id.tv_order_settlement_material_count, "共" + item.promoteGroup.materialAmount + "个")
                //处理图片信息
                var mFileList = item.promoteGroup.fileList
                val iv_view = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_settlement_one),
                        helper.getView<ImageView>(R.id.iv_advertise_material_settlement_two),
                        helper.getView<ImageView>(R.id.iv_advertise_material_settlement_three),
                        helper.getView<ImageView>(R.id.iv_advertise_material_settlement_four))
                val iv_video =   arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_settlement_video),
                        helper.getView<ImageView>(R.id.iv_material_settlement_video2),
                        helper.getView<ImageView>(R.id.iv_material_settlement_video3),
                        helper.getView<ImageView>(R.id.iv_material_settlement_video4))

                //1 先初始化
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                for (j in 0..3) {
                    iv_view[j].visibility = View.INVISIBLE
                }
                for (j in 0..3) {
                    iv_video[j].visibility = View.INVISIBLE
                }
                //2 这个图片的集合中有数据
                if (mFileList != null && mFileList.size > 0) {
                    val listSize = mFileList.size
                    for (j in 0 until listSize) { //3 防止下标越界问题
                        if (j <= 3) {
                            mFileList[j]?.let {
                                val imageView = iv_view[j]

                                if (it.fileType != null && it.fileType != "") {
                                    //4 判断是视频还是图片 file
                                    if (Constant.VIDEO_FORMAT.contains(it.fileType)) {
                                        iv_video[j].visibility = View.VISIBLE
                                    }
                                    Glide.with(context).load(it.fileUrlView).placeholder(R.mipmap.order_material_images)
                                            .into(imageView)
                                    imageView.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a group, this layout's text and thumbnail ids are handed over together.
                helper.blankGroup(SETTLEMENT_GROUP_TEXTS, SETTLEMENT_THUMBNAILS)
            }


        } else if (helper.itemViewType == Record.ORDER_FINISH) { //已完成
            // This branch sets only text fields; no thumbnail slots are reset or loaded here.
            helper.setText(R.id.tv_order_finish_status, "订单已完成")
            helper.setText(R.id.tv_order_finish_id, "订单号：" + item.orderId)
            helper.setText(R.id.tv_order_finish_amount, "￥" + item.orderPrice.getMoneyByYuan())
            // The play period is built the same way as in the other branches, from characters 5 to
            // 9 of each time.
            helper.setText(R.id.tv_order_finish_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_finish_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_finish_ads_type, materialList_first.materialTypeName)
                }
                helper.setText(R.id.tv_order_finish_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                helper.setText(R.id.tv_order_finish_material_finish_count, "共" + item.promoteGroup.materialAmount + "个")
            } else {
                // Only text ids are passed, matching the fact that this branch binds no
                // thumbnails.
                helper.blankGroup(FINISH_GROUP_TEXTS)
            }

        } else if (helper.itemViewType == Record.Order_CANCEL) { //订单取消
            // The cancelled card follows the same header, group and slot steps as the review
            // branches.
            helper.setText(R.id.tv_order_cancel_status, "取消订单")
            helper.setText(R.id.tv_order_cancel_id, "订单号：" + item.orderId)
            helper.setText(R.id.tv_order_review_cancel_amount, "￥" + item.orderPrice.getMoneyByYuan())
            helper.setText(R.id.tv_order_cancel_delivery_cycle, "投放周期:" + item.playStartTime.substring(5, 10).replace("-", ".") + "~" + item.playEntTime.substring(5, 10).replace("-", "."))
            // Unlike type 0, the picture slots of this row are reset and filled only when
            // `promoteGroup` is present; without it they are hidden.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_cancel_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    var materialList_first = item.promoteGroup.materialList[0]
                    helper.setText(R.id.tv_order_cancel_ads_type, materialList_first.materialTypeName)
                }
                helper.setText(R.id.tv_order_cancel_ads_time_long, item.promoteGroup.timePlay.toString() + "秒")
                // The material count uses its own id from the cancelled layout.
                helper.setText(R.id.tv_order_cancel_material_cancel_count, "共" + item.promoteGroup.materialAmount + "个")
                //处理图片信息
                var mFileList = item.promoteGroup.fileList
                val iv_view = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_cancel_one),
                        helper.getView<ImageView>(R.id.iv_advertise_material_cancel_two),
                        helper.getView<ImageView>(R.id.iv_advertise_material_cancel_three),
                        helper.getView<ImageView>(R.id.iv_advertise_material_cancel_four))
                val iv_video = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_cancel_video),
                        helper.getView<ImageView>(R.id.iv_material_cancel_video2),
                        helper.getView<ImageView>(R.id.iv_material_cancel_video3),
                        helper.getView<ImageView>(R.id.iv_material_cancel_video4))

                //1 先初始化
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                for (j in 0..3) {
                    iv_view[j].visibility = View.INVISIBLE
                }
                for (j in 0..3) {
                    iv_video[j].visibility = View.INVISIBLE
                }
                //2 这个图片的集合中有数据
                if (mFileList != null && mFileList.size > 0) {
                    val listSize = mFileList.size
                    for (j in 0 until listSize) { //3 防止下标越界问题
                        if (j <= 3) {
                            mFileList[j]?.let {
                                val imageView = iv_view[j]

                                if (it.fileType != null && it.fileType != "") {
                                    //4 判断是视频还是图片 file
                                    if (Constant.VIDEO_FORMAT.contains(it.fileType)) {
                                        iv_video[j].visibility = View.VISIBLE
                                    }

                                    Glide.with(context).load(it.fileUrlView).placeholder(R.mipmap.order_material_images)
                                            .into(imageView)
                                    imageView.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a group, this layout's text and thumbnail ids are handed over together.
                helper.blankGroup(CANCEL_GROUP_TEXTS, CANCEL_THUMBNAILS)
            }


        }

    }



    /**
     * An inner class, so each instance keeps a reference to the adapter. Each instance drives
     * exactly one TextView and is reachable through timeMap under that view until it is replaced
     * or cleared.
     */
    private inner class MyCountDownTimer
    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     *
     *
     * 例如 millisInFuture=1000 表示1秒
     *
     * @param countDownInterval    表示 间隔 多少毫秒 调用一次 onTick
     *
     *
     * 例如: countDownInterval = 1000 ; 表示每 1000 毫秒调用一次 onTick()
     */
    (millisInFuture: Long, countDownInterval: Long, internal var tv: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        // A copy of the interval given to the base class. onTick divides by it to turn
        // milliseconds into whole units, so the shown units are seconds only while it is 1000.
        internal var countDownInterval: Long = countDownInterval


        // CountDownTimer calls this at each interval with the time still left. The text is rebuilt
        // from that value every time, so nothing carries over between ticks.
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down: 5,399,400 ms left with a 1000 ms interval gives 5399
            // seconds.
            val leftSecond = millisUntilFinished / countDownInterval
            // Hours are not capped at 24. For example, 100,000 seconds gives hour 27, minute 46
            // and second 40.
            val hour = leftSecond / (60 * 60)

            // 5399 seconds gives hour 1, minute 29 and second 59, shown as "1小时29分59秒". Seconds
            // are not zero-padded, so 5 seconds shows as "5秒". Minutes wrap at 60 after the hours.
            val minute = leftSecond / 60 % 60

            val second = leftSecond % 60

            // Hours and minutes are always shown, even when zero. For example, 125 seconds shows
            // as "0小时2分5秒".
            tv.text = "$hour"+"小时"+"$minute"+"分"+"$second"+"秒"

        }

        override fun onFinish() {
            // This text stays until the row view is bound again, when convert cancels this timer
            // and starts a new one.
            tv.text = "订单超时未支付"
        }
    }

    /**
     * Stops every pay countdown and empties the map. The once-a-second handler loop is separate
     * and is stopped only by removeTimer.
     */
    fun cancelAllTimers() {
        for ((_, value) in timeMap) {
            // Each cancel is wrapped on its own, so an exception from one timer does not stop the
            // rest from being cancelled; the exception is dropped.
            try {
                value.cancel()
            } catch (e: Exception) {
            }
        }
        // After clearing, the next bind of a pay row finds no entry to cancel and simply starts a
        // new timer.
        timeMap.clear()
    }


    /**
     * Removes pending posts of `runnable`. This ends the loop, because each run is what schedules
     * the next one. The countdown timers are not touched.
     */
    fun removeTimer() {
        if (handler != null) {
            handler.removeCallbacks(runnable)
        }
    }

}
