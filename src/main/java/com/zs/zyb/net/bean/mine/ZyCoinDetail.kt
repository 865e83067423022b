/*
 * Carries a Gson-mapped set of coin balances and timestamps and makes it Parcelable so it can be
 * written to and read from a Parcel. writeToParcel and the Parcel constructor handle the ten
 * fields in one fixed order, and CREATOR sends unparcelling back to that constructor.
 */
package com.zs.zyb.net.bean.mine

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ZyCoinDetail(
    @SerializedName("amount") var amount: Double?,
    @SerializedName("createTime") var createTime: String? = "",
    @SerializedName("passId") var passId: Long?,
    @SerializedName("profitAmount") var profitAmount: Double?,
    @SerializedName("saleingAmount") var saleingAmount: Double?,
    @SerializedName("updateTime") var updateTime: String? = "",
    @SerializedName("waitAmount") var waitAmount: Double?,
    @SerializedName("withdrawAmount") var withdrawAmount: Double?,
    @SerializedName("withdrawAmountCount") var withdrawAmountCount: Double?,
    @SerializedName("zyCoinAmount") var zyCoinAmount: Double?,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; writeValue records a null
     * marker, so a null amount comes back as null through readValue and the as? casts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(amount)
        parcel.writeString(createTime)
        parcel.writeValue(passId)
        parcel.writeValue(profitAmount)
        parcel.writeValue(saleingAmount)
        parcel.writeString(updateTime)
        parcel.writeValue(waitAmount)
        parcel.writeValue(withdrawAmount)
        parcel.writeValue(withdrawAmountCount)
        parcel.writeValue(zyCoinAmount)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<ZyCoinDetail> {
        override fun createFromParcel(parcel: Parcel): ZyCoinDetail {
            return ZyCoinDetail(parcel)
        }

        override fun newArray(size: Int): Array<ZyCoinDetail?> {
            return arrayOfNulls(size)
        }
    }
}
