/*
 * Declares the two button callbacks a dialog reports back to its owner.
 */
package com.zs.zyb.listener

interface DialogListener {
    fun negative()
    fun positive()
}
