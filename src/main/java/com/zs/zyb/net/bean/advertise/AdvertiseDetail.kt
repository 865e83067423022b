/*
 * Holds one page of records with its paging counters and makes it Parcelable. writeToParcel writes
 * the record list and then five nullable values, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.zs.zyb.net.bean.advertise

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zs.zyb.net.bean.material.Records

/**
 * 本月热点-分页列表信息
 */
data class AdvertiseDetail(
    @SerializedName("records") var records: List<Records>,
    //本月热点-总页数
    @SerializedName("pages") var pages: Long?,
    //本月热点-当前页
    @SerializedName("current") var current: Long?,
    //本月热点-是否进行count查询
    @SerializedName("searchCount") var searchCount: Boolean?,
    //本月热点-每页显示条数
    @SerializedName("size") var size: Long?,
    //本月热点-总数
    @SerializedName("total") var total: Long?
) : Parcelable {

    /**
     * Reads must follow the exact order of writeToParcel, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Records.CREATOR)!!,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(records)
        // writeValue records a type tag with each value, so a null counter comes back as null.
        parcel.writeValue(pages)
        parcel.writeValue(current)
        parcel.writeValue(searchCount)
        parcel.writeValue(size)
        parcel.writeValue(total)
    }

    /**
     * Zero means no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertiseDetail> {
        override fun createFromParcel(parcel: Parcel): AdvertiseDetail {
            return AdvertiseDetail(parcel)
        }

        /**
         * Returns an array of nulls of the given size.
         */
        override fun newArray(size: Int): Array<AdvertiseDetail?> {
            return arrayOfNulls(size)
        }
    }
}
