/*
 * Shows the city-selection layout and opens a city picker when the location text is tapped. The
 * activity is its own click listener, and the picker reports a pick or a cancel back through an
 * anonymous listener that only shows toasts; the locate callback does nothing.
 */
package com.zs.zyb.ui.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zs.zyb.R
import com.zs.zyb.model.City
import com.zs.zyb.ui.login.adapter.OnPickListener
import com.zs.zyb.view.location.CityPicker

class ZybSelectCityActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zyb_select_city)
        findViewById<TextView>(R.id.tv_location).setOnClickListener(this)
    }

    /**
     * Each click builds and shows a new picker; only the location text is registered for clicks
     * here.
     */
    override fun onClick(v: View?) {
        CityPicker.from(this)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City) {
                        Toast.makeText(applicationContext, String.format("点击的数据：%s，%s", data.name, data.code), Toast.LENGTH_SHORT).show()
                    }

                    override fun onLocate() {
                    }

                    override fun onCancel() {
                        Toast.makeText(applicationContext, "取消选择", Toast.LENGTH_SHORT).show()
                    }
                }).show()
    }
}
