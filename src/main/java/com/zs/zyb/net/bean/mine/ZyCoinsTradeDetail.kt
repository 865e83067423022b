/*
 * Carries one coin trade record and lets Android pass it between components through a Parcel.
 * writeToParcel writes the fields in constructor order, and Creator.createFromParcel reads them
 * back by position in that same order. Adding, removing or reordering a field must therefore be
 * done in both places at once. Each nullable Long is preceded by an int marker so the reader knows
 * whether a value follows.
 */
package com.zs.zyb.net.bean.mine

import android.os.Parcel
import android.os.Parcelable

data class ZyCoinsTradeDetail(
    val balance: Double,//余额
    val calNumber: String,//交易金额
    val coinNumber: Double,//交易数量
    val createTime: String,//交易时间
    val flag: String,//标签
    val fromNickName: String,//转出账户名称
    val fromPassId: Long?,//转出账户id
    val id: Long?,
    val passId: Long?,//属于谁的账户表
    val pid: Long?,//总表id
    val state: String,//状态
    val toNickName: String,//转入账户名称
    val toPassId: Long?,//转入账户id
    val type: String,//交易类型
    val updateTime: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZyCoinsTradeDetail> = Creator()
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(balance)
        parcel.writeString(calNumber)
        parcel.writeDouble(coinNumber)
        parcel.writeString(createTime)
        parcel.writeString(flag)
        parcel.writeString(fromNickName)
        // A present id is written as marker 1 and then the long, so 5 gives 1 then 5. Null gives
        // only 0, and the reader then skips readLong.
        if (fromPassId != null) {
            parcel.writeInt(1)
            parcel.writeLong(fromPassId)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        if (passId != null) {
            parcel.writeInt(1)
            parcel.writeLong(passId)
        } else {
            parcel.writeInt(0)
        }
        if (pid != null) {
            parcel.writeInt(1)
            parcel.writeLong(pid)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(state)
        parcel.writeString(toNickName)
        if (toPassId != null) {
            parcel.writeInt(1)
            parcel.writeLong(toPassId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
        parcel.writeString(updateTime)
    }

    class Creator : Parcelable.Creator<ZyCoinsTradeDetail> {
        /**
         * Arguments are positional, so their order must mirror writeToParcel; each !! throws if a
         * string field comes back null.
         */
        override fun createFromParcel(`in`: Parcel): ZyCoinsTradeDetail {
            return ZyCoinsTradeDetail(
                `in`.readDouble(),
                `in`.readString()!!,
                `in`.readDouble(),
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                `in`.readString()!!,
                `in`.readString()!!,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                `in`.readString()!!,
                `in`.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ZyCoinsTradeDetail?> {
            return arrayOfNulls(size)
        }
    }
}
