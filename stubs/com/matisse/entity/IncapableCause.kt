// Stand-in for com.matisse.entity.IncapableCause (Matisse picker, Kotlin fork; served by no registry):
// why a filter rejected an item. form: 1 toast, 2 dialog, 3 nothing shown.
package com.matisse.entity

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

class IncapableCause(val form: Int, val message: String) {
    internal fun show(context: Context) {
        when (form) {
            2 -> AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
            3 -> Unit
            else -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
