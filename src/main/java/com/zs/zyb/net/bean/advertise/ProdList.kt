/*
 * Carries one product entry of an advertising package and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fifteen fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order to rebuild the record. Adding or
 * reordering a field means changing the constructor, the writer and the reader together. The
 * framework finds CREATOR to unmarshal the type.
 */
package com.zs.zyb.net.bean.advertise

import android.os.Parcel
import android.os.Parcelable

data class ProdList(
    val createTime: String,
    val detailId: Long,
    val packageId: Long,
    val packageType: String,
    val pageUrlId: String,
    val pageUrlType: String,
    val picUrl: String,
    val picUrlView: String,
    val prodId: Long,
    val prodName: String,
    val seqNo: Int,
    val templateId: Long,
    val title: String,
    val isNeedToken: String,
    val type: Int,
) : Parcelable {

    /**
     * The order mixes strings, longs and ints, ending with isNeedToken as a string and type as an
     * int; the reader must consume the same types in the same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeLong(detailId)
        parcel.writeLong(packageId)
        parcel.writeString(packageType)
        parcel.writeString(pageUrlId)
        parcel.writeString(pageUrlType)
        parcel.writeString(picUrl)
        parcel.writeString(picUrlView)
        parcel.writeLong(prodId)
        parcel.writeString(prodName)
        parcel.writeInt(seqNo)
        parcel.writeLong(templateId)
        parcel.writeString(title)
        parcel.writeString(isNeedToken)
        parcel.writeInt(type)
    }

    /**
     * Returns 0 since nothing here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProdList> {
        override fun createFromParcel(parcel: Parcel): ProdList {
            // Positional reads must line up with writeToParcel; each !! throws
            // NullPointerException if the parcel holds a null string.
            return ProdList(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the framework fills when
         * unparcelling arrays.
         */
        override fun newArray(size: Int): Array<ProdList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProdList> = Creator()
    }
}
