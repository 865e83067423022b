/*
 * Builds the app's loading dialog from the dialog_loading layout and shows short toasts; loading
 * only creates the dialog, so the caller must show and dismiss it.
 */
package com.zs.zyb.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bravitor.widget.AppDialog
import com.zs.zyb.R

object  DialogUtil{

    fun loading(context: Context,message:String): Dialog {
        val pd = AppDialog(context, R.layout.dialog_loading, 0, 0)
        pd.setCanceledOnTouchOutside(false)
        // The back key can cancel the dialog, but a touch outside it cannot.
        pd.setCancelable(true)
        if (!TextUtils.isEmpty(message)) {
            // If the layout has no TextView with this id, the dialog comes back without the
            // message.
            val tvLoading = pd.findViewById(R.id.tv_loading) as? TextView ?: return pd
            tvLoading.visibility = View.VISIBLE
            tvLoading.text = message
        }
        return pd
    }

    fun showToast(context: Context,msg:String){
        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show()
    }
}
