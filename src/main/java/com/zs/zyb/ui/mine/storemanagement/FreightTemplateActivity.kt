/*
 * Displays the freight template layout using plain AppCompatActivity setup, with no toolbar
 * handling or listeners.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zs.zyb.R

class FreightTemplateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_template)
    }
}
