// Stand-in for com.zqz.bottomdialog.BottomListDialog (bottom list dialog; served by no registry):
// a Material BottomSheetDialog listing the items' strings; a tap calls the item listener.
package com.zqz.bottomdialog

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomListDialog private constructor(context: Context, cancelable: Boolean) : BottomSheetDialog(context) {
    init {
        setCancelable(cancelable)
    }

    class Builder<T>(private val context: Context, private val cancelable: Boolean) {
        private val list = ArrayList<T>()
        private var listener: OnItemClickListener? = null

        fun addList(list: List<T>): Builder<T> = apply { this.list.addAll(list) }

        fun setOnItemClickListener(listener: OnItemClickListener): Builder<T> = apply { this.listener = listener }

        fun build(): BottomListDialog {
            val dialog = BottomListDialog(context, cancelable)
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.resources.displayMetrics).toInt()
            list.forEachIndexed { position, item ->
                val row = TextView(context)
                row.text = item.toString()
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                row.gravity = android.view.Gravity.CENTER
                row.setPadding(padding, padding, padding, padding)
                row.setOnClickListener { listener?.onClick(dialog, it, position) }
                column.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            dialog.setContentView(column)
            return dialog
        }

        fun interface OnItemClickListener {
            fun onClick(dialog: BottomListDialog, v: View?, position: Int)
        }
    }
}
