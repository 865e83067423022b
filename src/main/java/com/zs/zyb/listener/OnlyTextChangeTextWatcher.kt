package com.zs.zyb.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher whose subclasses only override onTextChanged; the other two callbacks do nothing.
 */
abstract class OnlyTextChangeTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
