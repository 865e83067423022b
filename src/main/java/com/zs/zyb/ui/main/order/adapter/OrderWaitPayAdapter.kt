/*
 * Binds order records to one of several card layouts in a list, with the layout chosen by each
 * record's type code. Each bound card shows a status label, order id, price and a month.day play
 * window. It then shows the promote group's name, first material type, play length, material count
 * and up to four thumbnails, each with an optional video marker. Awaiting-payment cards also run a
 * one-second countdown to the pay deadline. Those timers are kept in timeMap, keyed by the
 * countdown TextView, and cancelAllTimers stops and forgets them all. A separate Handler tick
 * starts when the adapter is built and runs until removeTimer.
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
import com.zs.zyb.net.bean.order.FileList
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.extension.getMoneyByYuan
import com.zs.zyb.utils.ys.TimeUtil

/**
 * Hands the record list to the multi-type base adapter. For each row, the base adapter inflates
 * the layout registered for that row's type code in the init block, then calls convert to fill it.
 */
class OrderWaitPayAdapter(data: MutableList<Record>) : BaseMultiItemQuickAdapter<Record, BaseViewHolder>(data) {
    /**
     * Called once each time a row is bound, including when a recycled view is reused for another
     * record. It branches on the row's view type. Each branch fills that layout's header fields
     * from the record, then its promote-group block.
     */
    override fun convert(helper: BaseViewHolder, item: Record) {

        // Types 0, 1, 2, 3, 5, 6 and 7 are handled here. Type 4 has no branch, so such a row is
        // shown with the layout init gives it and gets no binding.
        if (helper.itemViewType == Record.Order_WAIT_PAY) {
            // The status label is a fixed literal for each branch. It is not read from the record,
            // so the branch taken decides what the user sees.
            helper.setText(R.id.tv_order_wait_pay_status, "待支付")
            helper.setText(R.id.tv_order_wait_pay_id, "订单号：${item.orderId}")
            // The price text is the yuan sign followed by whatever getMoneyByYuan returns for
            // orderPrice.
            helper.setText(R.id.tv_order_wait_pay_coins, "￥${item.orderPrice.getMoneyByYuan()}")
            // The start and end strings are expected in "yyyy-MM-dd ..." form. Indices 5 to 9 pick
            // the "MM-dd" part, and the dash becomes a dot, so the window reads "MM.dd~MM.dd" with
            // no year. A string shorter than 10 characters makes substring throw, and the bind
            // fails.
            helper.setText(R.id.tv_order_wait_pay_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")

            // RecyclerView reuses item views, so this TextView may still carry a running timer
            // from a record it showed earlier. The map lookup finds that timer, if any.
            val timerTextView = helper.itemView.findViewById<TextView>(R.id.tv_order_pay_time_left_count)
            val mTimerTask = timeMap[timerTextView] //获取当前的定时器

            // Without this cancel, the old timer and the new one would both keep writing into the
            // same TextView, and the label would flicker between two deadlines.
            mTimerTask?.cancel()//取消该控件上原有的定时器，再创建新的加入进去

            // This gives the milliseconds left before the pay deadline, parsed with the given
            // pattern. A deadline 90 s away gives 90000, and the first tick shows 0小时1分30秒. If the
            // deadline has passed, the value is zero or negative, and Android's CountDownTimer
            // calls onFinish at once on start.
            val time =
                TimeUtil.formatString2Mills(item.orderLatePayTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()

            val tv: TextView = helper.itemView.findViewById(R.id.tv_order_pay_time_left_count)
            // The interval of 1000 is also the divisor onTick uses, so each tick turns the
            // remaining milliseconds into whole seconds.
            val myCountDownTimer = MyCountDownTimer(time, 1000, tv)
            myCountDownTimer.start()

            // Storing under the same TextView key replaces any earlier entry. The map therefore
            // holds at most one timer for each countdown view ever bound.
            timeMap[helper.itemView.findViewById<TextView>(R.id.tv_order_pay_time_left_count)] = myCountDownTimer


            // The promoteGroup text is only set when a group is present. Otherwise these views
            // are blanked.
            if (item.promoteGroup != null) {
                // This sets the group name. The block below reads promoteGroup directly, after the
                // null check above.
                helper.setText(R.id.tv_order_wait_pay_ads_name, item.promoteGroup.promoteGroupName)
                // Only the first material's type name is shown. If materialList is empty, the type
                // label is left as it was.
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_wait_pay_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                // timePlay is shown as a number of seconds.
                helper.setText(R.id.tv_order_wait_pay_ads_time_long, "${item.promoteGroup.timePlay}秒")
                // The count comes from materialAmount, not from fileList. It can therefore differ
                // from the number of thumbnails shown, which is capped at four.
                helper.setText(R.id.tv_order_wait_pay_material_waitpay_count, "共${item.promoteGroup.materialAmount}个")
            } else {
                helper.blankGroup(WAIT_PAY_GROUP_TEXTS)
            }
            // This is null when there is no group or no file list. In that case all four slots
            // stay hidden after the reset below.
            val images = item.promoteGroup?.fileList
            // There are four thumbnail slots in fixed order. Index i here lines up with index i in
            // videoViews and in the file list.
            val myThumbViews = arrayOf(
                helper.getView<ImageView>(R.id.iv_advertise_material_waitpay_one), helper.getView(
                    R.id.iv_advertise_material_waitpay_two
                ),
                helper.getView(R.id.iv_advertise_material_waitpay_three),
                helper.getView(R.id.iv_advertise_material_waitpay_four)
            )
            // These are the video markers that sit over the thumbnail slots. Marker i belongs to
            // thumbnail i.
            val videoViews = arrayOf(
                helper.getView<ImageView>(R.id.iv_material_waitpay_video),
                helper.getView<ImageView>(R.id.iv_material_waitpay_video2),
                helper.getView<ImageView>(R.id.iv_material_waitpay_video3),
                helper.getView<ImageView>(R.id.iv_material_waitpay_video4)
            )

            // Writes the row's layout position to the log on every bind of this card type.
            Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
            // All slots are hidden before any are filled. Without this, a recycled row would still
            // show thumbnails from the record it held before.
            for (i in 0..3) {
                myThumbViews[i].visibility = View.INVISIBLE
            }

            // The video markers are reset the same way, so a marker is only visible when the
            // current file at that index is a video.
            for (i in 0..3) {
                videoViews[i].visibility = View.INVISIBLE
            }
            if (images != null) {
                for (i in images.indices) {
                    // Only the first four files are used. With six files, files 0 to 3 fill the
                    // slots, and files 4 and 5 are skipped.
                    if (i > 3) {
                        break
                    }
                    // Entries may be null. A null entry leaves its slot hidden and does not shift
                    // later files into it, so file 2 always goes to slot 2.
                    val resources: FileList? = images[i]
                    if (resources != null) {
                        val myThumbView = myThumbViews[i]
                        // A file with a null or empty fileType leaves its slot hidden, even if it
                        // has a URL.
                        if (resources.fileType != null && resources.fileType != "") {
                            // The marker shows only when Constant.VIDEO_FORMAT contains this
                            // fileType. Other types get a plain thumbnail.
                            if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                videoViews[i].visibility = View.VISIBLE
                            }
                            // Glide loads fileUrlView into the slot in the background. The
                            // placeholder is shown until the image arrives.
                            Glide.with(context)
                                .load(resources.fileUrlView)
                                .placeholder(R.mipmap.order_material_images)
                                .into(myThumbView)
                            // The slot is made visible right after the load request, so the
                            // placeholder shows until Glide finishes.
                            myThumbView.visibility = View.VISIBLE
                        }
                    }
                }
            }

        } else if (helper.itemViewType == Record.ORDER_REVIEWING) {
            // The under-review card has no countdown. Its fields are filled the same way as on the
            // awaiting-payment card.
            helper.setText(R.id.tv_order_reviewing_reviewing_status, "审核中")
            helper.setText(R.id.tv_order_reviewing_id, "订单号：${item.orderId}")
            helper.setText(R.id.tv_order_reviewing_coins, "￥${item.orderPrice.getMoneyByYuan()}")
            helper.setText(R.id.tv_order_reviewing_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")


            // If promoteGroup is null, this branch sets no group text and does not touch thumbnail
            // or marker visibility.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_reviewing_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_reviewing_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_reviewing_ads_time_long, "${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_wait_pay_material_reviewing_count, "共${item.promoteGroup.materialAmount}个")
                // The group is non-null here, so images is null only when the group's fileList is
                // null.
                val images = item.promoteGroup.fileList
                val myThumbViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewing_one), helper.getView(
                        R.id.iv_advertise_material_reviewing_two
                    ),
                    helper.getView(R.id.iv_advertise_material_reviewing_three),
                    helper.getView(R.id.iv_advertise_material_reviewing_four)
                )
                val videoViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video),
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video2),
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video3),
                    helper.getView<ImageView>(R.id.iv_material_reviewing_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                // The hide-then-show pass works the same as on the awaiting-payment card: every
                // slot is reset on each bind, and then up to four are filled.
                for (i in 0..3) {
                    myThumbViews[i].visibility = View.INVISIBLE
                }

                for (i in 0..3) {
                    videoViews[i].visibility = View.INVISIBLE
                }
                if (images != null) {
                    for (i in images.indices) {
                        // Stops at the fourth file so the index stays within the four-slot arrays.
                        if (i > 3) {
                            break
                        }
                        val resources: FileList? = images[i]
                        if (resources != null) {
                            val myThumbView = myThumbViews[i]
                            if (resources.fileType != null && resources.fileType != "") {
                                // The marker depends on whether Constant.VIDEO_FORMAT contains
                                // this fileType.
                                if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                    videoViews[i].visibility = View.VISIBLE
                                }
                                // The image loads in the background into this slot, with the
                                // shared placeholder shown until it arrives.
                                Glide.with(context)
                                    .load(resources.fileUrlView)
                                    .placeholder(R.mipmap.order_material_images)
                                    .into(myThumbView)
                                myThumbView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        } else if (helper.itemViewType == Record.ORDER_REVIEWED) {
            // The reviewed card has the same fields as the under-review card, with its own view
            // ids.
            helper.setText(R.id.tv_order_reviewed_status, "审核通过")
            helper.setText(R.id.tv_order_reviewed_id, "订单号：${item.orderId}")
            // The reviewed card's price goes into an amount view, formatted the same way as on the
            // other cards.
            helper.setText(R.id.tv_order_reviewed_amount, "￥${item.orderPrice.getMoneyByYuan()}")
            helper.setText(R.id.tv_order_reviewed_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")


            // A null group skips the whole block, including the thumbnail reset.
            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_reviewed_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_reviewed_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_reviewed_ads_time_long, "${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_wait_pay_material_reviewed_count, "共${item.promoteGroup.materialAmount}个")
                val images = item.promoteGroup.fileList
                val myThumbViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_reviewed_one), helper.getView(
                        R.id.iv_advertise_material_reviewed_two
                    ),
                    helper.getView(R.id.iv_advertise_material_reviewed_three),
                    helper.getView(R.id.iv_advertise_material_reviewed_four)
                )
                val videoViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video),
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video2),
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video3),
                    helper.getView<ImageView>(R.id.iv_material_reviewed_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                // Resets the four slots so earlier thumbnails cannot show through on a reused
                // view.
                for (i in 0..3) {
                    myThumbViews[i].visibility = View.INVISIBLE
                }

                for (i in 0..3) {
                    videoViews[i].visibility = View.INVISIBLE
                }
                if (images != null) {
                    for (i in images.indices) {
                        // Files past the fourth are ignored.
                        if (i > 3) {
                            break
                        }
                        val resources: FileList? = images[i]
                        if (resources != null) {
                            val myThumbView = myThumbViews[i]
                            // Files without a type keep their slot hidden.
                            if (resources.fileType != null && resources.fileType != "") {
                                if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                    videoViews[i].visibility = View.VISIBLE
                                }
                                Glide.with(context)
                                    .load(resources.fileUrlView)
                                    .placeholder(R.mipmap.order_material_images)
                                    .into(myThumbView)
                                myThumbView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        } else if (helper.itemViewType == Record.ORDER_REVIEW_FAIL) {
            // The failed-review card is bound the same way, with its own status literal and view
            // ids.
            helper.setText(R.id.tv_order_review_fail_status, "审核不通过")
            helper.setText(R.id.tv_order_review_fail_id, "订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_fail_amount, "￥${item.orderPrice.getMoneyByYuan()}")
            helper.setText(R.id.tv_order_review_fail_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")


            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_review_fail_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_review_fail_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_review_fail_ads_time_long, "${item.promoteGroup.timePlay}秒")
                // The count text is "共N个", where N is materialAmount.
                helper.setText(
                    R.id.tv_order_wait_pay_material_review_fail_count, "共${item.promoteGroup.materialAmount}个"
                )
                val images = item.promoteGroup.fileList
                val myThumbViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_review_fail_one),
                    helper.getView(R.id.iv_advertise_material_review_fail_two),
                    helper.getView(R.id.iv_advertise_material_review_fail_three),
                    helper.getView(R.id.iv_advertise_material_review_fail_four)
                )
                val videoViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video),
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video2),
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video3),
                    helper.getView<ImageView>(R.id.iv_material_review_fail_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                // Resets the slots before filling them, as in the other branches.
                for (i in 0..3) {
                    myThumbViews[i].visibility = View.INVISIBLE
                }

                for (i in 0..3) {
                    videoViews[i].visibility = View.INVISIBLE
                }
                if (images != null) {
                    for (i in images.indices) {
                        if (i > 3) {
                            break
                        }
                        val resources: FileList? = images[i]
                        if (resources != null) {
                            val myThumbView = myThumbViews[i]
                            // Type check, video marker and image load follow the same rules as the
                            // other cards.
                            if (resources.fileType != null && resources.fileType != "") {
                                if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                    videoViews[i].visibility = View.VISIBLE
                                }
                                Glide.with(context)
                                    .load(resources.fileUrlView)
                                    .placeholder(R.mipmap.order_material_images)
                                    .into(myThumbView)
                                myThumbView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        } else if (helper.itemViewType == Record.ORDER_SETTLEMENT) {
            // Only rows with the ORDER_SETTLEMENT code reach this branch. Type 4 rows share this
            // layout but are left unbound.
            helper.setText(R.id.tv_order_settlement_status, "订单结算中")
            helper.setText(R.id.tv_order_settlement_id, "订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_settlement_amount, "￥${item.orderPrice.getMoneyByYuan()}")
            // The play window is cut from characters 5 to 9 of each time string, as on the other
            // cards.
            helper.setText(R.id.tv_order_settlement_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")


            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_settlement_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_settlement_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_settlement_ads_time_long, "${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_settlement_material_count, "共${item.promoteGroup.materialAmount}个")


                // The settlement card's thumbnails follow the same four-slot rules as the other
                // cards.
                val images = item.promoteGroup.fileList
                val myThumbViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_settlement_one),
                    helper.getView(R.id.iv_advertise_material_settlement_two),
                    helper.getView(R.id.iv_advertise_material_settlement_three),
                    helper.getView(R.id.iv_advertise_material_settlement_four)
                )
                val videoViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_settlement_video),
                    helper.getView<ImageView>(R.id.iv_material_settlement_video2),
                    helper.getView<ImageView>(R.id.iv_material_settlement_video3),
                    helper.getView<ImageView>(R.id.iv_material_settlement_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                for (i in 0..3) {
                    myThumbViews[i].visibility = View.INVISIBLE
                }

                for (i in 0..3) {
                    videoViews[i].visibility = View.INVISIBLE
                }
                if (images != null) {
                    for (i in images.indices) {
                        // Caps at four files to match the four slots.
                        if (i > 3) {
                            break
                        }
                        val resources: FileList? = images[i]
                        if (resources != null) {
                            val myThumbView = myThumbViews[i]
                            if (resources.fileType != null && resources.fileType != "") {
                                if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                    videoViews[i].visibility = View.VISIBLE
                                }
                                Glide.with(context)
                                    .load(resources.fileUrlView)
                                    .placeholder(R.mipmap.order_material_images)
                                    .into(myThumbView)
                                myThumbView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        } else if (helper.itemViewType == Record.ORDER_FINISH) {
            // The finished-order card is bound the same way, with its own status literal and view
            // ids.
            helper.setText(R.id.tv_order_finish_status, "订单已完成")
            helper.setText(R.id.tv_order_finish_id, "订单号：${item.orderId}")
            helper.setText(R.id.tv_order_finish_amount, "￥${item.orderPrice.getMoneyByYuan()}")
            helper.setText(R.id.tv_order_finish_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")


            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_finish_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_finish_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_finish_ads_time_long, "${item.promoteGroup.timePlay}秒")
                // The count comes from materialAmount, not from the number of files.
                helper.setText(R.id.tv_order_finish_material_finish_count, "共${item.promoteGroup.materialAmount}个")

                val images = item.promoteGroup.fileList
                val myThumbViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_finish_one),
                    helper.getView(R.id.iv_advertise_material_finish_two),
                    helper.getView(R.id.iv_advertise_material_finish_three),
                    helper.getView(R.id.iv_advertise_material_finish_four)
                )
                val videoViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_finish_video),
                    helper.getView<ImageView>(R.id.iv_material_finish_video2),
                    helper.getView<ImageView>(R.id.iv_material_finish_video3),
                    helper.getView<ImageView>(R.id.iv_material_finish_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                // Slots are hidden first so a reused view shows only this record's files.
                for (i in 0..3) {
                    myThumbViews[i].visibility = View.INVISIBLE
                }

                for (i in 0..3) {
                    videoViews[i].visibility = View.INVISIBLE
                }
                if (images != null) {
                    for (i in images.indices) {
                        if (i > 3) {
                            break
                        }
                        val resources: FileList? = images[i]
                        if (resources != null) {
                            val myThumbView = myThumbViews[i]
                            // A slot becomes visible only for a non-null entry with a non-empty
                            // fileType.
                            if (resources.fileType != null && resources.fileType != "") {
                                if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                    videoViews[i].visibility = View.VISIBLE
                                }
                                Glide.with(context)
                                    .load(resources.fileUrlView)
                                    .placeholder(R.mipmap.order_material_images)
                                    .into(myThumbView)
                                myThumbView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        } else if (helper.itemViewType == Record.Order_CANCEL) {
            // The cancelled-order card follows the same pattern. It has no countdown, so any timer
            // from an earlier bind is left in timeMap under its own key.
            helper.setText(R.id.tv_order_cancel_status, "取消订单")
            helper.setText(R.id.tv_order_cancel_id, "订单号：${item.orderId}")
            helper.setText(R.id.tv_order_review_cancel_amount, "￥${item.orderPrice.getMoneyByYuan()}")
            helper.setText(R.id.tv_order_cancel_delivery_cycle, "投放周期:${item.playStartTime.substring(5, 10).replace("-", ".")}~${item.playEntTime.substring(5, 10).replace("-", ".")}")


            if (item.promoteGroup != null) {
                helper.setText(R.id.tv_order_cancel_ads_name, item.promoteGroup.promoteGroupName)
                if (item.promoteGroup.materialList.size > 0) {
                    helper.setText(R.id.tv_order_cancel_ads_type, item.promoteGroup.materialList[0].materialTypeName)
                }
                helper.setText(R.id.tv_order_cancel_ads_time_long, "${item.promoteGroup.timePlay}秒")
                helper.setText(R.id.tv_order_cancel_material_cancel_count, "共${item.promoteGroup.materialAmount}个")

                val images = item.promoteGroup.fileList
                val myThumbViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_advertise_material_cancel_one),
                    helper.getView(R.id.iv_advertise_material_cancel_two),
                    helper.getView(R.id.iv_advertise_material_cancel_three),
                    helper.getView(R.id.iv_advertise_material_cancel_four)
                )
                val videoViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_material_cancel_video),
                    helper.getView<ImageView>(R.id.iv_material_cancel_video2),
                    helper.getView<ImageView>(R.id.iv_material_cancel_video3),
                    helper.getView<ImageView>(R.id.iv_material_cancel_video4)
                )
                Log.i("-----------11-----", "layoutPosition:  " + helper.layoutPosition)
                // Resets the cancelled card's four thumbnail slots before filling them.
                for (i in 0..3) {
                    myThumbViews[i].visibility = View.INVISIBLE
                }

                for (i in 0..3) {
                    videoViews[i].visibility = View.INVISIBLE
                }
                if (images != null) {
                    for (i in images.indices) {
                        if (i > 3) {
                            break
                        }
                        val resources: FileList? = images[i]
                        if (resources != null) {
                            val myThumbView = myThumbViews[i]
                            if (resources.fileType != null && resources.fileType != "") {
                                if (Constant.VIDEO_FORMAT.contains(resources.fileType)) {
                                    videoViews[i].visibility = View.VISIBLE
                                }
                                // Loads each shown file's image into its slot with the shared
                                // placeholder.
                                Glide.with(context)
                                    .load(resources.fileUrlView)
                                    .placeholder(R.mipmap.order_material_images)
                                    .into(myThumbView)
                                myThumbView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Maps each status code to its layout. Registration order doesn't matter. Only codes listed
     * here can be inflated. Status 4 has no card of its own and is shown unbound on the
     * settlement card, whose one button does nothing in the lists.
     */
    init {
        addItemType(Record.Order_WAIT_PAY, R.layout.item_fragment_order_wait_pay)
        // Type 4 gets the settlement layout id but no branch in convert.
        addItemType(4, R.layout.item_fragment_order_settlement)
        addItemType(Record.ORDER_REVIEWING, R.layout.item_fragment_order_wait_review)
        addItemType(Record.ORDER_REVIEWED, R.layout.item_fragment_order_reviewed)
        addItemType(Record.ORDER_REVIEW_FAIL, R.layout.item_fragment_order_review_fail)
        addItemType(Record.ORDER_SETTLEMENT, R.layout.item_fragment_order_settlement)
        addItemType(Record.Order_CANCEL, R.layout.item_fragment_order_cancel)
        addItemType(Record.ORDER_FINISH, R.layout.item_fragment_order_finish)
    }

    //定时器列表
    private val timeMap = HashMap<TextView, MyCountDownTimer>()

    /**
     * A countdown bound to one TextView. It rewrites the text as hours, minutes and seconds on
     * each tick, and shows the timeout text when time runs out.
     */
    private inner class MyCountDownTimer//1000:1秒
    (
        millisInFuture: Long,
        countDownInterval: Long, internal var tv: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        //调用onTick()时用
        internal var countDownInterval: Long = 0

        // Keeps the interval so onTick can turn the remaining milliseconds into whole units. With
        // 1000 passed in, those units are seconds.
        init {
            this.countDownInterval = countDownInterval
        }

        // Integer division drops the remainder, so 3725999 ms still shows as 3725 seconds.
        override fun onTick(millisUntilFinished: Long) {//每过1秒调用一次
            // Whole seconds left. For example, millisUntilFinished = 3725000 gives 3725, shown as 1
            // hour 2 minutes 5 seconds.
            val time = millisUntilFinished / countDownInterval
            // Hours are not capped at 24. With 100000 s left, hour = 27, min = 1666 % 60 = 46 and
            // sec = 40.
            val hour = time / 3600
            // Minutes are taken modulo 60 and seconds modulo 60, after the whole hours. With 3725 s
            // left this gives hour = 1, min = 2 and sec = 5.
            val min = time / 60 % 60
            val sec = time % 60
            // The label has no zero padding, so five seconds shows as 5秒, not 05秒.
            tv.text = "${hour}小时${min}分${sec}秒"
        }

        override fun onFinish() {//计时完毕时触发
            // This text also shows at once when the deadline had already passed at bind time.
            tv.text = "订单超时未支付"
        }
    }

    /**
     * 关闭所有定时器
     */
    fun cancelAllTimers() {
        // Stops every timer started by convert, whether or not its view is still on screen.
        for (entry in timeMap.entries) {
            val timer: MyCountDownTimer
            // An exception from one cancel is swallowed so the loop goes on and still cancels the
            // remaining timers.
            try {
                timer = entry.value
                timer.cancel()
            } catch (e: Exception) {
            }

        }
        // Clearing drops the TextView keys. The next bind of an awaiting-payment card finds no old
        // timer and starts a fresh one.
        timeMap.clear()
    }

    /**
     * Stops the one-second tick that the init block below starts.
     */
    fun removeTimer() {
        if (null != handler)
            // Removing the pending post of runnable breaks its repost chain, so no further ticks
            // are queued.
            handler.removeCallbacks(runnable)
    }

    //延时使用
    private val handler = Handler()

    /**
     * On each run, the runnable only posts itself again one second later. Once started, it keeps
     * one message queued on handler until removeTimer is called.
     */
    private val runnable = object : Runnable {
        override fun run() {
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Kotlin runs initializers in the order they appear. This block comes after handler and
     * runnable so both are set when it posts. Handler() binds to the looper of the thread that
     * builds the adapter, so that thread needs a Looper.
     */
    init {
        handler.postDelayed(runnable, 1000)
    }

}
