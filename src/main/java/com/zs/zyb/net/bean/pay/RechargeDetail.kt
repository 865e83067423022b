/*
 * Holds one recharge record (account and charge ids, coin balances before and after, fee, price,
 * payment type, state, times and user name) and lets Android copy it between components as a
 * Parcel. writeToParcel flattens the sixteen properties in constructor order, and
 * Creator.createFromParcel rebuilds the object by reading them back in that same order.
 */
package com.zs.zyb.net.bean.pay

import android.os.Parcel
import android.os.Parcelable

data class RechargeDetail(
    val accountPassid: Long,
    val afterZyCoinNumber: Double,
    val beforeZyCoinNumber: Double,
    val chargeId: Long,
    val createTime: String,
    val creator: Long,
    val fee: Double,
    val finishTime: String,
    val memo: String,
    val payType: String,
    val price: Double,
    val state: String,
    val transactionId: String,
    val type: String,
    val userName: String,
    val zyCoinNumber: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel; a swapped pair of same-typed
     * fields, such as fee and price, would not fail but would land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(accountPassid)
        parcel.writeDouble(afterZyCoinNumber)
        parcel.writeDouble(beforeZyCoinNumber)
        parcel.writeLong(chargeId)
        parcel.writeString(createTime)
        parcel.writeLong(creator)
        parcel.writeDouble(fee)
        parcel.writeString(finishTime)
        parcel.writeString(memo)
        parcel.writeString(payType)
        parcel.writeDouble(price)
        parcel.writeString(state)
        parcel.writeString(transactionId)
        parcel.writeString(type)
        parcel.writeString(userName)
        parcel.writeInt(zyCoinNumber)
    }

    class Creator : Parcelable.Creator<RechargeDetail> {
        /**
         * Each string read is forced non-null with !!, so a parcel holding null at any string
         * position throws here.
         */
        override fun createFromParcel(parcel: Parcel): RechargeDetail {
            return RechargeDetail(
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array whose size slots all start null; a size of 3 gives three empty slots.
         */
        override fun newArray(size: Int): Array<RechargeDetail?> = arrayOfNulls(size)
    }

}
