/*
 * Reads a video address from the launching intent and plays it in a VideoView with the platform
 * playback controls, with the shared title bar hidden.
 */
package com.zs.zyb.ui.mine.material.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

/**
 * Plays the "videoUrl" extra full screen with the platform VideoView.
 */
class VideoMaterialPlayActivity : ToolbarBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_material_play
    }

    override fun initTotalBar() {
        findViewById<View>(R.id.il_title_bar).visibility = View.GONE
    }

    override fun initView() {
        val videoUrl = intent.getStringExtra("videoUrl")
        // If the extra is missing or empty, nothing is loaded and the screen stays blank.
        if (!TextUtils.isEmpty(videoUrl)) {
            val videoView = findViewById<VideoView>(R.id.vv_material_play)
            videoView.setMediaController(MediaController(this))
            videoView.setVideoURI(Uri.parse(videoUrl))
            // Playback is requested before the source is prepared; VideoView holds the request
            // until it is ready.
            videoView.start()
        }
    }
}
