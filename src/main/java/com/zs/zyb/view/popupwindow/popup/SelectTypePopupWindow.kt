/*
 * Popup that offers two material types, image and video. initViews looks up both TextViews in the
 * layout given by getLayoutId. A tap on either posts a SelectMaterialTypeEvent with that type's
 * label on the default EventBus, then dismisses the popup. initData sets the showing background
 * alpha to 0.3, and no custom animators are supplied.
 */
package com.zs.zyb.view.popupwindow.popup

import android.animation.Animator
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView

import com.zs.zyb.R
import com.zs.zyb.ui.main.event.SelectMaterialTypeEvent
import com.zs.zyb.view.popupwindow.XPopupWindow

import org.greenrobot.eventbus.EventBus

/**
 * 选择类型
 */
class SelectTypePopupWindow(ctx: Context, w: Int, h: Int) : XPopupWindow(
    ctx,
    w,
    h
) {

    private var tv_image:TextView? = null
    private var tv_video:TextView? = null

    override fun initViews() {
        tv_image = findViewById(R.id.tv_select_images_type)
        tv_video = findViewById(R.id.tv_select_video_type)
        // The ?. calls leave an option without a listener when its lookup returned null.
        tv_image?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Log.i(TAG, "initViews: 选择了图片类型")
                // Subscribers receive the label text itself, so any handler has to match this
                // exact string.
                EventBus.getDefault().post(SelectMaterialTypeEvent("图片"))
                // The event is posted before dismiss, so it is sent while the popup is still open.
                dismiss()
            }
        })
        tv_video?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Log.i(TAG, "initViews: 选择了视频类型")
                EventBus.getDefault().post(SelectMaterialTypeEvent("视频"))
                dismiss()
            }
        })
    }

    override fun initData() {
        setShowingBackgroundAlpha(0.3F)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_popupwindow_select_type
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.ll_select_type
    }

    override fun startAnim(view: View): Animator? {
        return null
    }

    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun animStyle(): Int {
        return -1
    }
}
