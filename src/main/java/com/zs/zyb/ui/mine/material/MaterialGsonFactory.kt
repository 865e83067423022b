/*
 * Supplies a new Gson instance, with default settings, on each invocation.
 */
package com.zs.zyb.ui.mine.material

import com.google.gson.Gson

object MaterialGsonFactory : Function0<Gson> {
    override fun invoke(): Gson {
        return Gson()
}
}
