/*
 * Binds order records to list cards through a multi-type quick adapter, where each record's item
 * type picks both a layout and a branch of convert. Every branch fills the order id, the price and
 * the delivery window. It then either fills the promote group's name, material type, play length,
 * material count and up to four thumbnails, or, when the record has no group, blanks them through
 * blankGroup. Wait-pay cards also start a per-second countdown to the pay deadline, kept in
 * timeMap under its TextView so a rebind of the same view cancels the old timer first. A
 * self-reposting Handler runnable starts in init and runs until removeTimer, while cancelAllTimers
 * stops and forgets every countdown, so tearing the list down takes both calls.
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
import com.zs.zyb.utils.LogUtil
import com.zs.zyb.utils.ys.TimeUtil

/**
 * Hands the record list to the base adapter. Each Record supplies the item type that selects its
 * layout from the table in init and its branch in convert.
 */
class OrderAllAdapter(data: MutableList<Record>) :
        BaseMultiItemQuickAdapter<Record, BaseViewHolder>(data) {
    /**
     * Built once, on first access, and read only by the pay-deadline log in convert.
     */
    val TAG: String by lazy {
        "*********- ${OrderAllAdapter::class.java.simpleName} -*************"
    }
    // countdown timers keyed by the TextView they update, so a recycled view's old timer can be cancelled
    private val timeMap=HashMap<TextView, MyCountDownTimer>()
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the adapter; runnable is the only thing it carries.
     */
    private val handler= Handler()
   /**
    * Each run posts itself again 1000 ms later and does no other work. Once started in init, the
    * loop goes on until removeTimer takes its pending post out of the queue.
    */
   private val runnable=object :Runnable{
       override fun run() {
           handler.postDelayed(this,1000)
       }
   }

    init {
        // The loop starts as soon as the adapter is constructed, before any row is bound, and does
        // not wait for a wait-pay card to appear.
        handler.postDelayed(runnable,1000)

        // These numbers are the item view types, and each but 4 must match a branch in convert.
        // Each type's branch looks up view ids that exist only in its own layout. Status 4 has no
        // card of its own and is shown unbound on the settlement card.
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
     * Called for every bind, including rebinds of recycled holders. Each branch therefore writes
     * every field it owns, or the card would keep text and images from an earlier order. The
     * holder's itemViewType, not a record field, chooses the branch, and each branch reads only
     * view ids from its own layout.
     */
    override fun convert(helper: BaseViewHolder, item: Record) {
       // Logs the list size, the holder's previous position and the order id on each bind; nothing
       // is read back from it.
       Log.i("OrderAllAdapter", "订单条数${data.size}=====订单id====${helper.oldPosition}====== ${item.orderId}")
        when (helper.itemViewType) {
            // In this branch the thumbnail code sits outside the promote-group check. A null group
            // still runs the hiding loops below, and every image and badge stays invisible.
            Record.Order_WAIT_PAY -> {
                helper.setText(R.id.tv_order_wait_pay_status, "待支付")
                helper.setText(R.id.tv_order_wait_pay_id, "订单号：${item.orderId}")
                // The price is formatted by getMoneyByYuan and shown after a ￥ sign. Every branch
                // builds this same line under its own card's id.
                helper.setText(R.id.tv_order_wait_pay_coins, "￥${item.orderPrice.getMoneyByYuan()}")
                // substring(5, 10) of a "yyyy-MM-dd ..." string keeps the month and day, and
                // replacing '-' with '.' turns "MM-dd" into "MM.dd", so the line reads start~end.
                // A start or end string shorter than ten characters throws
                // StringIndexOutOfBoundsException and the bind fails; all branches share this
                // rule.
                helper.setText(R.id.tv_order_wait_pay_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                // Cancels any countdown still writing to this TextView from an earlier bind of the
                // recycled holder. Without this, two timers with different deadlines would
                // overwrite each other's text every second.
                timeMap[helper.itemView.findViewById(R.id.tv_order_pay_time_left_count)]?.cancel()
                val lateTime = item.orderLatePayTime
                LogUtil.d(TAG, "orderLatePayTime = $lateTime")
                // The length is the deadline parsed as "yyyy-MM-dd HH:mm:ss" minus the current
                // time in milliseconds, with a tick every 1000 ms. A deadline 90 minutes ahead
                // gives about 5,400,000 ms. A deadline already past gives zero or a negative
                // length, for which CountDownTimer.start calls onFinish at once, and the view
                // shows the timeout text.
                val countDownTimer =
                    MyCountDownTimer(
                        TimeUtil.formatString2Mills(
                            lateTime,
                            "yyyy-MM-dd HH:mm:ss"
                        ) - System.currentTimeMillis(),
                        1000,
                        helper.itemView.findViewById(R.id.tv_order_pay_time_left_count)
                    )
                countDownTimer.start()
                // Stores the new timer under the same view object, replacing the entry cancelled
                // above. View does not override equals or hashCode, so the key is the view's
                // identity.
                timeMap[helper.itemView.findViewById<TextView>(R.id.tv_order_pay_time_left_count)]=countDownTimer

                // The four group texts come from promoteGroup. The material type is written only
                // when materialList has at least one entry, and then from its first entry.
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_wait_pay_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_wait_pay_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_wait_pay_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_wait_pay_material_waitpay_count, "共${item.promoteGroup.materialAmount}个")
                } else {
                    // Only the texts are passed here because the hiding loops below run whether or
                    // not there is a group.
                    helper.blankGroup(WAIT_PAY_GROUP_TEXTS)
                }
                // The safe call yields null when there is no group, so forEachIndexed below is
                // skipped and all slots keep the hidden state set just before it.
                val fileList = item.promoteGroup?.fileList
                // Image slots and video badges are paired by index: slot i shows file i, and badge
                // i marks that file as a video.
                val iv_arr = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_one), helper.getView<ImageView>(
                        R.id.iv_advertise_material_waitpay_two
                    ), helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_three), helper.getView<ImageView>(
                        R.id.iv_advertise_material_waitpay_four
                    )
                )
                val iv_video_arr = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_waitpay_video), helper.getView<ImageView>(
                        R.id.iv_material_waitpay_video2
                    ), helper.getView<ImageView>(R.id.iv_material_waitpay_video3), helper.getView<ImageView>(
                        R.id.iv_material_waitpay_video4
                    )
                )

                Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                // Every slot and badge is hidden before any is shown, because a recycled holder
                // may still display another order's thumbnails. Only slots that get a usable file
                // below are made visible again.
                for (i in 0 until 4) {
                    iv_arr[i].visibility = View.INVISIBLE
                }
                for (i in 0 until 4) {
                    iv_video_arr[i].visibility = View.INVISIBLE
                }
                // Only indices 0 to 3 get a slot, so a group with six files shows four and the
                // rest are passed over. A null file, a null fileType or an empty fileType leaves
                // its slot hidden. Inside run, fileType is the file's own property.
                fileList?.forEachIndexed { index, _ ->
                    if (index <= 3) {
                        val file= fileList[index]
                        file?.run {
                            val iv= iv_arr[index]
                        fileType?.run {
                            if ((fileType != "")) {
                                // The badge turns on only when VIDEO_FORMAT contains this file
                                // type; the image slot is loaded and shown for video and non-video
                                // files alike.
                                if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                    iv_video_arr[index].visibility = View.VISIBLE
                                }
                                // context is the adapter's own context. Glide shows the
                                // placeholder until fileUrlView arrives, and loading into a reused
                                // ImageView replaces whatever request it held from an earlier
                                // bind.
                                context.let {
                                    Glide.with(it)
                                        .load(fileUrlView)
                                        .placeholder(R.mipmap.order_material_images)
                                        .into(iv)
                                }
                                // A slot becomes visible only after passing the null and empty
                                // checks above, which keeps the index pairing with its badge
                                // intact.
                                iv.visibility = View.VISIBLE
                            }
                        }
                    }

                    }
                }
            }
            // Same fields as the wait-pay card under this layout's ids, but no countdown. Here the
            // thumbnail code sits inside the group check.
            Record.ORDER_REVIEWING -> {
                helper.setText(R.id.tv_order_reviewing_reviewing_status, "审核中")
                helper.setText(R.id.tv_order_reviewing_id, "订单号：${item.orderId}")
                helper.setText(R.id.tv_order_reviewing_coins, "￥${item.orderPrice.getMoneyByYuan()}")
                helper.setText(R.id.tv_order_reviewing_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                // When promoteGroup is null, nothing in this block runs; the else below blanks the
                // group texts and hides the thumbnails instead.
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_reviewing_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_reviewing_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_reviewing_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_wait_pay_material_reviewing_count, "共${item.promoteGroup.materialAmount}个")
                    // fileList is read only after the group check, so within this block just a
                    // null list skips the loop.
                    val fileList = item.promoteGroup.fileList
                    val iv_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_one), helper.getView<ImageView>(
                            R.id.iv_advertise_material_reviewing_two
                        ), helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_three), helper.getView<ImageView>(
                            R.id.iv_advertise_material_reviewing_four
                        )
                    )
                    val iv_video_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_reviewing_video), helper.getView<ImageView>(
                            R.id.iv_material_reviewing_video2
                        ), helper.getView<ImageView>(R.id.iv_material_reviewing_video3), helper.getView<ImageView>(
                            R.id.iv_material_reviewing_video4
                        )
                    )

                    Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                                        for (i in 0 until 4) {
                        iv_arr[i].visibility = View.INVISIBLE
                    }
                    for (i in 0 until 4) {
                        iv_video_arr[i].visibility = View.INVISIBLE
                    }
                    fileList?.forEachIndexed { index, _ ->
                        if (index <= 3) {
                            val file= fileList[index]
                            file?.run {
                                val iv= iv_arr[index]
                            fileType?.run {
                                if ((fileType != "")) {
                                    if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                        iv_video_arr[index].visibility = View.VISIBLE
                                    }
                                    context.let {
                                        Glide.with(it)
                                            .load(fileUrlView)
                                            .placeholder(R.mipmap.order_material_images)
                                            .into(iv)
                                    }
                                    iv.visibility = View.VISIBLE
                                }
                            }
                        }

                        }
                    }
                } else {
                    helper.blankGroup(REVIEWING_GROUP_TEXTS, REVIEWING_THUMBNAILS)
                }

            }
            // promoteState picks both the button label and the status text. "1" gives status 推广中
            // with button 暂停投放, and "2" gives status 暂停投放 with button 恢复投放. Any other value, null
            // included, takes the else arm and matches "1".
            Record.ORDER_REVIEWED -> {
                val btnName = when (item.promoteState) {
                    "1" -> {
                        "暂停投放"
                    }
                    "2" -> {
                        "恢复投放"
                    }
                    else -> {
                        "暂停投放"
                    }
                }
                // Kept in step with btnName above: the status names the current state, and the
                // button names the opposite action.
                when (item.promoteState) {
                    "1" -> {
                        helper.setText(R.id.tv_order_reviewed_status, "推广中")
                    }
                    "2" -> {
                        helper.setText(R.id.tv_order_reviewed_status, "暂停投放")
                    }
                    else -> {
                        helper.setText(R.id.tv_order_reviewed_status, "推广中")
                    }
                }
                // The label is written on every bind, so a recycled card whose state changed
                // between "1" and "2" shows the current action.
                helper.setText(R.id.btn_order_pause, btnName)
                helper.setText(R.id.tv_order_reviewed_id, "订单号：${item.orderId}")
                helper.setText(R.id.tv_order_reviewed_amount, "￥${item.orderPrice.getMoneyByYuan()}")
                helper.setText(R.id.tv_order_reviewed_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_reviewed_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_reviewed_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_reviewed_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_wait_pay_material_reviewed_count, "共${item.promoteGroup.materialAmount}个")
                    val fileList = item.promoteGroup.fileList
                    val iv_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_one), helper.getView<ImageView>(
                            R.id.iv_advertise_material_reviewed_two
                        ), helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_three), helper.getView<ImageView>(
                            R.id.iv_advertise_material_reviewed_four
                        )
                    )
                    val iv_video_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_reviewed_video), helper.getView<ImageView>(
                            R.id.iv_material_reviewed_video2
                        ), helper.getView<ImageView>(R.id.iv_material_reviewed_video3), helper.getView<ImageView>(
                            R.id.iv_material_reviewed_video4
                        )
                    )

                    Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                    for (i in 0 until 4) {
                        iv_arr[i].visibility = View.INVISIBLE
                    }
                    for (i in 0 until 4) {
                        iv_video_arr[i].visibility = View.INVISIBLE
                    }
                    fileList?.forEachIndexed { index, _ ->
                        if (index <= 3) {
                            val file= fileList[index]
                            file?.run {
                                val iv= iv_arr[index]
                            fileType?.run {
                                if ((fileType != "")) {
                                    if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                        iv_video_arr[index].visibility = View.VISIBLE
                                    }
                                    context.let {
                                        Glide.with(it)
                                            .load(fileUrlView)
                                            .placeholder(R.mipmap.order_material_images)
                                            .into(iv)
                                    }
                                    iv.visibility = View.VISIBLE
                                }
                            }
                        }

                        }
                    }
                } else {
                    // Because the thumbnails are handled inside the group check here, the else
                    // branch must hide them too. It passes the card's four image slots and four
                    // badges along with its texts.
                    helper.blankGroup(REVIEWED_GROUP_TEXTS, REVIEWED_THUMBNAILS)
                }


            }
            // Fixed review-failed status; the fields and thumbnail flow match the reviewed card,
            // without promote state or button.
            Record.ORDER_REVIEW_FAIL -> {
                helper.setText(R.id.tv_order_review_fail_status, "审核不通过")
                helper.setText(R.id.tv_order_review_fail_id, "订单号：${item.orderId}")
                helper.setText(R.id.tv_order_review_fail_amount, "￥${item.orderPrice.getMoneyByYuan()}")
                helper.setText(R.id.tv_order_review_fail_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_review_fail_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_review_fail_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_review_fail_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_wait_pay_material_review_fail_count, "共${item.promoteGroup.materialAmount}个")
                    val fileList = item.promoteGroup.fileList
                    val iv_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_one), helper.getView<ImageView>(
                            R.id.iv_advertise_material_review_fail_two
                        ), helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_three), helper.getView<ImageView>(
                            R.id.iv_advertise_material_review_fail_four
                        )
                    )
                    val iv_video_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_review_fail_video), helper.getView<ImageView>(
                            R.id.iv_material_review_fail_video2
                        ), helper.getView<ImageView>(R.id.iv_material_review_fail_video3), helper.getView<ImageView>(
                            R.id.iv_material_review_fail_video4
                        )
                    )

                    Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                    for (i in 0 until 4) {
                        iv_arr[i].visibility = View.INVISIBLE
                    }
                    for (i in 0 until 4) {
                        iv_video_arr[i].visibility = View.INVISIBLE
                    }
                    fileList?.forEachIndexed { index, _ ->
                        if (index <= 3) {
                            val file= fileList[index]
                            file?.run {
                                val iv= iv_arr[index]
                            fileType?.run {
                                if ((fileType != "")) {
                                    if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                        iv_video_arr[index].visibility = View.VISIBLE
                                    }
                                    context.let {
                                        Glide.with(it)
                                            .load(fileUrlView)
                                            .placeholder(R.mipmap.order_material_images)
                                            .into(iv)
                                    }
                                    iv.visibility = View.VISIBLE
                                }
                            }
                        }

                        }
                    }
                } else {
                    helper.blankGroup(REVIEW_FAIL_GROUP_TEXTS, REVIEW_FAIL_THUMBNAILS)
                }

            }
            // Reached only for ORDER_SETTLEMENT; rows of type 4 inflate the same layout but skip
            // this branch. The status text is fixed per branch and never read from the record.
            Record.ORDER_SETTLEMENT -> {
                helper.setText(R.id.tv_order_settlement_status, "订单结算中")
                helper.setText(R.id.tv_order_settlement_id, "订单号：${item.orderId}")
                helper.setText(R.id.tv_order_review_settlement_amount, "￥${item.orderPrice.getMoneyByYuan()}")
                helper.setText(R.id.tv_order_settlement_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_settlement_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_settlement_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_settlement_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_settlement_material_count, "共${item.promoteGroup.materialAmount}个")
                    val fileList = item.promoteGroup.fileList
                    val iv_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_settlement_one), helper.getView<ImageView>(
                            R.id.iv_advertise_material_settlement_two
                        ), helper.getView<ImageView>(R.id.iv_advertise_material_settlement_three), helper.getView<ImageView>(
                            R.id.iv_advertise_material_settlement_four
                        )
                    )
                    val iv_video_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_settlement_video), helper.getView<ImageView>(
                            R.id.iv_material_settlement_video2
                        ), helper.getView<ImageView>(R.id.iv_material_settlement_video3), helper.getView<ImageView>(
                            R.id.iv_material_settlement_video4
                        )
                    )

                    Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                    for (i in 0 until 4) {
                        iv_arr[i].visibility = View.INVISIBLE
                    }
                    for (i in 0 until 4) {
                        iv_video_arr[i].visibility = View.INVISIBLE
                    }
                    fileList?.forEachIndexed { index, _ ->
                        if (index <= 3) {
                            val file= fileList[index]
                            file?.run {
                                val iv= iv_arr[index]
                            fileType?.run {
                                if ((fileType != "")) {
                                    if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                        iv_video_arr[index].visibility = View.VISIBLE
                                    }
                                    context.let {
                                        Glide.with(it)
                                            .load(fileUrlView)
                                            .placeholder(R.mipmap.order_material_images)
                                            .into(iv)
                                    }
                                    iv.visibility = View.VISIBLE
                                }
                            }
                        }

                        }
                    }
                } else {
                    helper.blankGroup(SETTLEMENT_GROUP_TEXTS, SETTLEMENT_THUMBNAILS)
                }

            }
            // Finished orders: fixed status text, then the same order, price, window and group
            // handling as the branches above.
            Record.ORDER_FINISH -> {
                helper.setText(R.id.tv_order_finish_status, "订单已完成")
                helper.setText(R.id.tv_order_finish_id, "订单号：${item.orderId}")
                helper.setText(R.id.tv_order_finish_amount, "￥${item.orderPrice.getMoneyByYuan()}")
                helper.setText(R.id.tv_order_finish_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_finish_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_finish_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_finish_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_finish_material_finish_count, "共${item.promoteGroup.materialAmount}个")
                    val fileList = item.promoteGroup.fileList
                    val iv_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_finish_one), helper.getView<ImageView>(
                            R.id.iv_advertise_material_finish_two
                        ), helper.getView<ImageView>(R.id.iv_advertise_material_finish_three), helper.getView<ImageView>(
                            R.id.iv_advertise_material_finish_four
                        )
                    )
                    val iv_video_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_finish_video), helper.getView<ImageView>(
                            R.id.iv_material_finish_video2
                        ), helper.getView<ImageView>(R.id.iv_material_finish_video3), helper.getView<ImageView>(
                            R.id.iv_material_finish_video4
                        )
                    )

                    Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                    for (i in 0 until 4) {
                        iv_arr[i].visibility = View.INVISIBLE
                    }
                    for (i in 0 until 4) {
                        iv_video_arr[i].visibility = View.INVISIBLE
                    }

                    fileList?.forEachIndexed { index, _ ->
                        if (index <= 3) {
                            val file= fileList[index]
                            file?.run {
                                val iv= iv_arr[index]
                            fileType?.run {
                                if ((fileType != "")) {
                                    if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                        iv_video_arr[index].visibility = View.VISIBLE
                                    }
                                    context.let {
                                        Glide.with(it)
                                            .load(fileUrlView)
                                            .placeholder(R.mipmap.order_material_images)
                                            .into(iv)
                                    }
                                    iv.visibility = View.VISIBLE
                                }
                            }
                        }

                        }
                    }
                } else {
                    helper.blankGroup(FINISH_GROUP_TEXTS, FINISH_THUMBNAILS)
                }

            }
            // Cancelled orders: same flow under the cancel layout's ids. Any wait-pay countdown a
            // recycled view ran keeps its map entry until cancelAllTimers or a later wait-pay bind
            // of that view.
            Record.Order_CANCEL -> {
                helper.setText(R.id.tv_order_cancel_status, "取消订单")
                helper.setText(R.id.tv_order_cancel_id, "订单号：${item.orderId}")
                helper.setText(R.id.tv_order_review_cancel_amount, "￥${item.orderPrice.getMoneyByYuan()}")
                helper.setText(R.id.tv_order_cancel_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-",".")}~${item.playEntTime.substring(5,10).replace("-",".")}")
                if (item.promoteGroup != null) {
                    helper.setText(R.id.tv_order_cancel_ads_name, item.promoteGroup.promoteGroupName)
                    if (item.promoteGroup.materialList.size > 0) {
                        helper.setText(R.id.tv_order_cancel_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                    }
                    helper.setText(R.id.tv_order_cancel_ads_time_long, "${item.promoteGroup.timePlay}秒")
                    helper.setText(R.id.tv_order_cancel_material_cancel_count, "共${item.promoteGroup.materialAmount}个")
                    val fileList = item.promoteGroup.fileList
                    val iv_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_advertise_material_cancel_one), helper.getView<ImageView>(
                            R.id.iv_advertise_material_cancel_two
                        ), helper.getView<ImageView>(R.id.iv_advertise_material_cancel_three), helper.getView<ImageView>(
                            R.id.iv_advertise_material_cancel_four
                        )
                    )
                    val iv_video_arr = arrayOf(
                        helper.getView<ImageView>(R.id.iv_material_cancel_video), helper.getView<ImageView>(
                            R.id.iv_material_cancel_video2
                        ), helper.getView<ImageView>(R.id.iv_material_cancel_video3), helper.getView<ImageView>(
                            R.id.iv_material_cancel_video4
                        )
                    )

                    Log.i("-----------11-----","layoutPosition:  ${helper.layoutPosition}")
                    for (i in 0 until 4) {
                        iv_arr[i].visibility = View.INVISIBLE
                    }
                    for (i in 0 until 4) {
                        iv_video_arr[i].visibility = View.INVISIBLE
                    }

                    fileList?.forEachIndexed { index, _ ->
                        if (index <= 3) {
                            val file= fileList[index]
                            file?.run {
                                val iv= iv_arr[index]
                            fileType?.run {
                                if ((fileType != "")) {
                                    if (Constant.VIDEO_FORMAT.contains(fileType)) {
                                        iv_video_arr[index].visibility = View.VISIBLE
                                    }
                                    context.let {
                                        Glide.with(it)
                                            .load(fileUrlView)
                                            .placeholder(R.mipmap.order_material_images)
                                            .into(iv)
                                    }
                                    iv.visibility = View.VISIBLE
                                }
                            }
                        }

                        }
                    }
                } else {
                    helper.blankGroup(CANCEL_GROUP_TEXTS, CANCEL_THUMBNAILS)
                }

            }
        }
    }

  /**
   * As an inner class, each timer holds a reference to the adapter as well as to the TextView it
   * writes. It writes the remaining time into that view each tick and a timeout message when done.
   */
  inner private class MyCountDownTimer(millisInFuture:Long,countDownInterval:Long,tv:TextView)
  :CountDownTimer(millisInFuture,countDownInterval){
      /**
       * Kept so onTick can turn milliseconds into tick counts. The arithmetic reads as hours,
       * minutes and seconds only because convert passes 1000 ms.
       */
      internal var countDownInterval:Long=0
      internal var tv:TextView


      /**
       * Runs after the property initializers, so the 0 above is replaced by the constructor value
       * before start can be called on the timer.
       */
      init {
          this.countDownInterval=countDownInterval
          this.tv=tv
      }

      /**
       * The remaining time is first truncated to whole ticks, and hours have no upper bound or day
       * part. For 90,000,000 ms: 90,000 s gives hour = 25, minute = 1500 % 60 = 0 and second = 0,
       * which shows 25小时0分0秒.
       */
      override fun onTick(millisUntilFinished: Long) {
          val hour=(millisUntilFinished/countDownInterval)/(60*60)
          // Minutes are taken modulo 60 after the whole hours. For 3,725,000 ms left: 3725 s,
          // hour = 1, minute = 62 % 60 = 2, second = 3725 % 60 = 5, which shows "1小时2分5秒".
          val minute=(millisUntilFinished/countDownInterval/60)%60
          val second=(millisUntilFinished/countDownInterval)%60
          tv.setText(""+hour+"小时"+minute+"分"+second+"秒")
      }

      /**
       * Runs once the countdown reaches zero, or straight from start when the length was not
       * positive. The text stays until the view is bound again.
       */
      override fun onFinish() {
         tv.setText("订单超时未支付")
      }

  }

    /**
     * Cancels every stored countdown, ignoring an exception from any single cancel so the
     * remaining timers are still reached. It then empties the map, so a later bind starts with no
     * stale entries.
     */
    fun cancelAllTimers() {
       timeMap.forEach {
           try {
               it.value.cancel()
           }catch (e:Exception){
           }

       }
        timeMap.clear()
    }


    /**
     * Removes the queued post of runnable, which ends its loop because the runnable only reposts
     * itself when it runs. Countdowns in timeMap keep running and need cancelAllTimers.
     */
    fun removeTimer(){
      handler.removeCallbacks(runnable)
    }

}

/**
 * The group texts and thumbnails of each order card, by the card's layout, for [blankGroup].
 */
internal val WAIT_PAY_GROUP_TEXTS = intArrayOf(R.id.tv_order_wait_pay_ads_name, R.id.tv_order_wait_pay_ads_type, R.id.tv_order_wait_pay_ads_time_long, R.id.tv_order_wait_pay_material_waitpay_count)
internal val REVIEWING_GROUP_TEXTS = intArrayOf(R.id.tv_order_reviewing_ads_name, R.id.tv_order_reviewing_ads_type, R.id.tv_order_reviewing_ads_time_long, R.id.tv_order_wait_pay_material_reviewing_count)
/**
 * Each thumbnail array lists the four image slots followed by their four video badges, the same
 * ids the matching convert branch gathers, so blankGroup hides all eight. Wait-pay has no such
 * array because its hiding loops run without a group.
 */
internal val REVIEWING_THUMBNAILS = intArrayOf(R.id.iv_advertise_material_reviewing_one, R.id.iv_advertise_material_reviewing_two, R.id.iv_advertise_material_reviewing_three, R.id.iv_advertise_material_reviewing_four,
        R.id.iv_material_reviewing_video, R.id.iv_material_reviewing_video2, R.id.iv_material_reviewing_video3, R.id.iv_material_reviewing_video4)
internal val REVIEWED_GROUP_TEXTS = intArrayOf(R.id.tv_order_reviewed_ads_name, R.id.tv_order_reviewed_ads_type, R.id.tv_order_reviewed_ads_time_long, R.id.tv_order_wait_pay_material_reviewed_count)
internal val REVIEWED_THUMBNAILS = intArrayOf(R.id.iv_advertise_material_reviewed_one, R.id.iv_advertise_material_reviewed_two, R.id.iv_advertise_material_reviewed_three, R.id.iv_advertise_material_reviewed_four,
        R.id.iv_material_reviewed_video, R.id.iv_material_reviewed_video2, R.id.iv_material_reviewed_video3, R.id.iv_material_reviewed_video4)
internal val REVIEW_FAIL_GROUP_TEXTS = intArrayOf(R.id.tv_order_review_fail_ads_name, R.id.tv_order_review_fail_ads_type, R.id.tv_order_review_fail_ads_time_long, R.id.tv_order_wait_pay_material_review_fail_count)
internal val REVIEW_FAIL_THUMBNAILS = intArrayOf(R.id.iv_advertise_material_review_fail_one, R.id.iv_advertise_material_review_fail_two, R.id.iv_advertise_material_review_fail_three, R.id.iv_advertise_material_review_fail_four,
        R.id.iv_material_review_fail_video, R.id.iv_material_review_fail_video2, R.id.iv_material_review_fail_video3, R.id.iv_material_review_fail_video4)
internal val SETTLEMENT_GROUP_TEXTS = intArrayOf(R.id.tv_order_settlement_ads_name, R.id.tv_order_settlement_ads_type, R.id.tv_order_settlement_ads_time_long, R.id.tv_order_settlement_material_count)
internal val SETTLEMENT_THUMBNAILS = intArrayOf(R.id.iv_advertise_material_settlement_one, R.id.iv_advertise_material_settlement_two, R.id.iv_advertise_material_settlement_three, R.id.iv_advertise_material_settlement_four,
        R.id.iv_material_settlement_video, R.id.iv_material_settlement_video2, R.id.iv_material_settlement_video3, R.id.iv_material_settlement_video4)
internal val FINISH_GROUP_TEXTS = intArrayOf(R.id.tv_order_finish_ads_name, R.id.tv_order_finish_ads_type, R.id.tv_order_finish_ads_time_long, R.id.tv_order_finish_material_finish_count)
internal val FINISH_THUMBNAILS = intArrayOf(R.id.iv_advertise_material_finish_one, R.id.iv_advertise_material_finish_two, R.id.iv_advertise_material_finish_three, R.id.iv_advertise_material_finish_four,
        R.id.iv_material_finish_video, R.id.iv_material_finish_video2, R.id.iv_material_finish_video3, R.id.iv_material_finish_video4)
internal val CANCEL_GROUP_TEXTS = intArrayOf(R.id.tv_order_cancel_ads_name, R.id.tv_order_cancel_ads_type, R.id.tv_order_cancel_ads_time_long, R.id.tv_order_cancel_material_cancel_count)
internal val CANCEL_THUMBNAILS = intArrayOf(R.id.iv_advertise_material_cancel_one, R.id.iv_advertise_material_cancel_two, R.id.iv_advertise_material_cancel_three, R.id.iv_advertise_material_cancel_four,
        R.id.iv_material_cancel_video, R.id.iv_material_cancel_video2, R.id.iv_material_cancel_video3, R.id.iv_material_cancel_video4)

/**
 * For an order without a promote group: blanks the card's group texts and hides its thumbnails, so
 * a recycled row shows nothing of the order it held before.
 */
internal fun BaseViewHolder.blankGroup(texts: IntArray, thumbnails: IntArray = intArrayOf()) {
    // The texts stay in place with empty content, while the thumbnails are hidden. The default
    // empty array makes the second step do nothing, as on the wait-pay card.
    texts.forEach { setText(it, "") }
    thumbnails.forEach { setVisible(it, false) }
}
