/*
 * Holds a user account record that Gson fills by the listed JSON keys, and that can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the twenty fields in the same order, or values land in the wrong fields. CREATOR is what
 * rebuilds an instance from a parcel.
 */
package com.zs.zyb.net.bean.login

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 登录
 */
data class UserRegister(
    @SerializedName("account")
    var account: String? = "",
    @SerializedName("createBy")
    var createBy: Long?,
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("headImg")
    var headImg: String? = "",
    @SerializedName("headImgUrl")
    var headImgUrl: String? = "",
    @SerializedName("isAdvHost")
    var isAdvHost: String? = "",
    @SerializedName("isAgent")
    var isAgent: String? = "",
    @SerializedName("isHaveShop")
    var isHaveShop: String? = "",
    @SerializedName("memo")
    var memo: String? = "",
    @SerializedName("mobileno")
    var mobileno: String? = "",
    @SerializedName("nickName")
    var nickName: String? = "",
    @SerializedName("passId")
    var passId: Long?,
    @SerializedName("recordStatus")
    var recordStatus: Int?,
    @SerializedName("rfMobileno")
    var rfMobileno: String? = "",
    @SerializedName("shopId")
    var shopId: Long?,
    @SerializedName("updateBy")
    var updateBy: Long?,
    @SerializedName("updateTime")
    var updateTime: String? = "",
    @SerializedName("utype")
    var utype: String? = "",
    @SerializedName("isGoldAgent")
    var isGoldAgent: String? = "",
    @SerializedName("isGroupAgent")
    var isGroupAgent: String? = ""
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them. A null String comes back as
     * null, which replaces the empty-string defaults. The nullable numbers are read with readValue
     * and a safe cast, so a stored null yields null rather than throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Every write goes through ?., so a null parcel writes nothing. A new field needs a matching
     * write and read at the same position in both places.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(account)
        // writeValue is used for the nullable Long and Int fields because it also records their
        // type and can store null.
        parcel?.writeValue(createBy)
        parcel?.writeString(createTime)
        parcel?.writeString(headImg)
        parcel?.writeString(headImgUrl)
        parcel?.writeString(isAdvHost)
        parcel?.writeString(isAgent)
        parcel?.writeString(isHaveShop)
        parcel?.writeString(memo)
        parcel?.writeString(mobileno)
        parcel?.writeString(nickName)
        parcel?.writeValue(passId)
        parcel?.writeValue(recordStatus)
        parcel?.writeString(rfMobileno)
        parcel?.writeValue(shopId)
        parcel?.writeValue(updateBy)
        parcel?.writeString(updateTime)
        parcel?.writeString(utype)
        parcel?.writeString(isGoldAgent)
        parcel?.writeString(isGroupAgent)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through this object, which must be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<UserRegister> {
        override fun createFromParcel(parcel: Parcel): UserRegister {
            return UserRegister(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<UserRegister?> {
            return arrayOfNulls(size)
        }
    }
}
