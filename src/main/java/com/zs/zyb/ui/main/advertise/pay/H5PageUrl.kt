/*
 * Carries a page address and a token flag between components as a Parcelable. writeToParcel writes
 * url and then isNeedToken, and Creator reads them back in that same order, so the two methods
 * must change together.
 */
package com.zs.zyb.ui.main.advertise.pay

import android.os.Parcel
import android.os.Parcelable

data class H5PageUrl(
    val url: String,
    val isNeedToken: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(url)
            writeInt(isNeedToken)
        }

    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<H5PageUrl> {

        override fun createFromParcel(parcel: Parcel): H5PageUrl {
            val url = parcel.readString()
            val isNeedToken = parcel.readInt()
            // url!! throws NullPointerException if the parcel held a null string in place of the
            // address.
            return H5PageUrl(url = url!!, isNeedToken = isNeedToken)
        }

        override fun newArray(size: Int): Array<H5PageUrl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5PageUrl> = Creator()
    }
}
