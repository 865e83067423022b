/*
 * Carries four optional material strings between Android components. It writes them to a Parcel in
 * declaration order and rebuilds the object by reading them back in that same order.
 */
package com.zs.zyb.net.bean.material

import android.os.Parcel
import android.os.Parcelable

 class MaterialInfo(var materialName:String? = "",var materialPicId:String? = "",var materialType:String? = "",var qualifiyPicId:String? = ""):Parcelable {
    companion object CREATOR : Parcelable.Creator<MaterialInfo> {
        override fun createFromParcel(parcel: Parcel): MaterialInfo {
            return MaterialInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MaterialInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must match the read order in createFromParcel. Swapping two writes silently
     * swaps those fields on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(materialName)
        parcel.writeString(materialPicId)
        parcel.writeString(materialType)
        parcel.writeString(qualifiyPicId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
