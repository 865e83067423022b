/*
 * Serialized by Gson as the failure body for non-HTTP errors.
 */
package com.zs.zyb.net.callback

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HttpErrorMessage(var code: Int, var message: String) : Parcelable
