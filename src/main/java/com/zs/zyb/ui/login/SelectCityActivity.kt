/*
 * An activity that only forwards the persistable-state onCreate overload to its parent and sets no
 * content view.
 */
package com.zs.zyb.ui.login

import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

class SelectCityActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
