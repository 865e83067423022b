/*
 * Shows the freight template editing layout using plain AppCompatActivity setup, with no toolbar
 * base class and no listeners.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zs.zyb.R

class EditFreightTemplateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_freight_template)
    }
}
