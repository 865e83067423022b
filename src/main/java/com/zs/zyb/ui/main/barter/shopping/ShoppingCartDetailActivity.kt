/*
 * Shows the shopping cart detail screen by inflating its layout; it keeps no state and reads no
 * intent extras.
 */
package com.zs.zyb.ui.main.barter.shopping

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zs.zyb.R

class ShoppingCartDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart_detail)

    }
}
