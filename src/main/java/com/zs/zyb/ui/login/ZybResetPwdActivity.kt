/*
 * An activity that shows the reset-password layout and adds no behaviour of its own.
 */
package com.zs.zyb.ui.login

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zs.zyb.R

class ZybResetPwdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zyb_reset_pwd)
    }
}
