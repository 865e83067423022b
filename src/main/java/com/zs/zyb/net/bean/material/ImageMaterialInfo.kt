/*
 * Holds one image material record, with Gson filling each property from the JSON field of the same
 * name, and lets Android pass it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the twelve fields in the same order and with matching calls, or values
 * land in the wrong properties.
 */
package com.zs.zyb.net.bean.material

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageMaterialInfo(
    @SerializedName("id") var id: Long?,
    @SerializedName("pictureName") var pictureName: String? = "",//图片名称
    @SerializedName("pictureUrl") var pictureUrl: String? = "",//图片地址
    @SerializedName("pictureSize") var pictureSize: String? = "",//图片大小
    @SerializedName("pictureType") var pictureType: String? = "",
    @SerializedName("fileUrl") var fileUrl: String? = "",
    @SerializedName("pictureTime") var pictureTime: String? = "",//图片日期
    @SerializedName("promoteGroupId") var promoteGroupId: Long?,
    @SerializedName("userId") var userId: Long?,
    @SerializedName("siteId") var siteId: Long?,
    @SerializedName("btype") var btype: String? = "",
    @SerializedName("fileUrlView") var fileUrlView: String? = ""
) : Parcelable {
    /**
     * Rebuilds the object from a Parcel; the nullable Long fields come back through readValue and
     * a safe cast, so a written null stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Nullable Longs go through writeValue, which stores a type tag so null survives the trip;
     * strings use writeString, which also accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(pictureName)
        parcel.writeString(pictureUrl)
        parcel.writeString(pictureSize)
        parcel.writeString(pictureType)
        parcel.writeString(fileUrl)
        parcel.writeString(pictureTime)
        parcel.writeValue(promoteGroupId)
        parcel.writeValue(userId)
        parcel.writeValue(siteId)
        parcel.writeString(btype)
        parcel.writeString(fileUrlView)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ImageMaterialInfo> {
        override fun createFromParcel(parcel: Parcel): ImageMaterialInfo {
            return ImageMaterialInfo(parcel)
        }

        override fun newArray(size: Int): Array<ImageMaterialInfo?> {
            return arrayOfNulls(size)
        }
    }
}
