/*
 * A mutable data class holding a name, phone number, address text and a default flag. It is made
 * Parcelable by writing the four fields in a fixed order that CREATOR reads back in the same
 * order, so reordering either side corrupts the values.
 */
package com.zs.zyb.model

import android.os.Parcel
import android.os.Parcelable

data class Address(
    var name :String? = "张三",
    var phoneNum :String? = "13800000000",
    var isDefault :Boolean = false,
    var addr :String? = "示例省示例市示例区示例路1号"
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNum)
        // The Boolean is stored as an int, 1 for true and 0 for false. createFromParcel treats any
        // nonzero int as true.
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeString(addr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel): Address = Address(
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readString()
            )
            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
