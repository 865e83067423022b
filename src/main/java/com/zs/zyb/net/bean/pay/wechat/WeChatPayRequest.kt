/*
 * Carries the seven string fields of a WeChat payment request and moves them through an Android
 * Parcel. Creator.createFromParcel reads them back in the same order that writeToParcel writes
 * them.
 */
package com.zs.zyb.net.bean.pay.wechat

import android.os.Parcel
import android.os.Parcelable

data class WeChatPayRequest(
    val appid: String,
    val noncestr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String,
    val trade_type: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * Because every field is a string, a change in write or read order would not fail; it would
     * silently swap values, for example putting sign into timestamp.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appid)
        parcel.writeString(noncestr)
        parcel.writeString(partnerid)
        parcel.writeString(prepayid)
        parcel.writeString(sign)
        parcel.writeString(timestamp)
        parcel.writeString(trade_type)
    }

    class Creator : Parcelable.Creator<WeChatPayRequest> {
        /**
         * Each !! throws if the parcel holds null at that position.
         */
        override fun createFromParcel(parcel: Parcel): WeChatPayRequest = WeChatPayRequest(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<WeChatPayRequest?> = arrayOfNulls(size)
    }

}
