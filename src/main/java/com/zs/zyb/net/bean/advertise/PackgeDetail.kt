/*
 * Holds one advertising package record as immutable values and lets Android pass it between
 * components through a Parcel. writeToParcel flattens the fields in declaration order, and
 * Creator.createFromParcel rebuilds the object by reading them back in exactly that order, so the
 * two sequences must stay in step. The framework finds CREATOR to unmarshal the type.
 */
package com.zs.zyb.net.bean.advertise

import android.os.Parcel
import android.os.Parcelable

data class PackgeDetail(
    val advNum: Int,
    val avgExposure: String,
    val labelStr: String,
    val markPrice: Int,
    val packageId: Long,
    val packageName: String,
    val packagePrice: Int,
    val picUrl: String,
    val picUrlView: String,
    val playDay: Int,
    val playTime: String,
    val skipType: String,
    val pageUrlId: String,
    val isNeedToken: String,
) : Parcelable {

    /**
     * Each field is written with the Parcel method matching its Kotlin type; writing a field as a
     * Long but reading it as an Int would misalign every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(advNum)
        parcel.writeString(avgExposure)
        parcel.writeString(labelStr)
        parcel.writeInt(markPrice)
        parcel.writeLong(packageId)
        parcel.writeString(packageName)
        parcel.writeInt(packagePrice)
        parcel.writeString(picUrl)
        parcel.writeString(picUrlView)
        parcel.writeInt(playDay)
        parcel.writeString(playTime)
        parcel.writeString(skipType)
        parcel.writeString(pageUrlId)
        parcel.writeString(isNeedToken)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PackgeDetail> {
        override fun createFromParcel(parcel: Parcel): PackgeDetail {
            // Arguments are positional, so their order must mirror writeToParcel exactly; each !!
            // makes a null string in the parcel throw NullPointerException rather than fill a
            // non-null field.
            return PackgeDetail(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PackgeDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PackgeDetail> = Creator()
    }
}
