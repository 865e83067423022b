/*
 * Wraps a nullable list of trade details and parcels it by hand. writeToParcel emits a presence
 * flag, then the size, then each item in turn, and the nested Creator reads that same layout back,
 * so the two must change together.
 */
package com.zs.zyb.net.bean.mine

import android.os.Parcel
import android.os.Parcelable

data class ZyCoinsTrade(
    val tradeDetailList: MutableList<ZyCoinsTradeDetail>?
) : Parcelable {
    class Creator : Parcelable.Creator<ZyCoinsTrade> {
        override fun createFromParcel(parcel: Parcel): ZyCoinsTrade {
            // A leading 0 marks a null list, otherwise the size and the items follow
            val list: ArrayList<ZyCoinsTradeDetail>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                list = ArrayList(size)
                // Counts down from the stored size, so a size of 0 yields an empty list, which
                // stays distinct from the null case.
                while (size != 0) {
                    // Items are read back in the order writeToParcel writes them.
                    list.add(ZyCoinsTradeDetail.CREATOR.createFromParcel(parcel))
                    size--
                }
            } else {
                list = null
            }
            return ZyCoinsTrade(list)
        }

        override fun newArray(size: Int): Array<ZyCoinsTrade?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZyCoinsTrade> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy lets the null check smart-cast the list.
        val tradeDetailList = this.tradeDetailList
        if (tradeDetailList != null) {
            parcel.writeInt(1)
            parcel.writeInt(tradeDetailList.size)
            for (detail in tradeDetailList) {
                detail.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
