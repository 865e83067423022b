/*
 * Records is a material entry that can be passed between Android components as a Parcelable and
 * shown in a multi-type list through itemType. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them. Each nullable Long and the list are preceded by an int
 * flag, 1 for present and 0 for null. Strings need no flag because Parcel.writeString and
 * readString carry null themselves.
 */
package com.zs.zyb.net.bean.material

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class Records constructor(
    var createTime: String? = "",//创建日期
    var fileId: Long?,//文件id
    var id: Long?,
    var materialList: MutableList<MaterialList>? = null,
    var materialName: String? = "",//素材名称
    var materialPicUrl: String? = "",
    var materialPicUrlView: String? = "",
    var materialType: String? = "",//素材类型
    var fileSize: Long?,//文件大小
    var fileType: String? = "",//文件类型
    var videoTime: String? = "",//视频时长
    var passId: Long?,
    var qualifiyPicUrl: String? = "",
    var qualifiyPicUrlView: String? = "",
    var updateTime: String? = "",//更新日期
    var isCheck: Boolean = false,//是否选中
    var btype: String? = "",
) : Parcelable, MultiItemEntity {
    /**
     * The view type comes from parsing materialType, so "2" gives type 2. A null materialType
     * throws on the !! assertion, and non-numeric text throws NumberFormatException.
     */
    override val itemType: Int
        get() = materialType!!.toInt()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Records> = object : Parcelable.Creator<Records> {
            // Delegates to the secondary constructor, which consumes the Parcel in write order.
            override fun createFromParcel(parcel: Parcel): Records {
                return Records(parcel)
            }

            override fun newArray(size: Int): Array<Records?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The primary constructor has no defaults for these four Longs, so they start as null and are
     * then overwritten by the reads below.
     */
    constructor(parcel: Parcel) : this(fileId = null, id = null, fileSize = null, passId = null) {
        createTime = parcel.readString()
        fileId = if (parcel.readInt() != 0) parcel.readLong() else null
        id = if (parcel.readInt() != 0) parcel.readLong() else null
        // The list is read as a presence flag, then a count, then that many MaterialList entries.
        // A count of 0 yields an empty list rather than null.
        materialList = if (parcel.readInt() != 0) {
            ArrayList<MaterialList>().apply {
                var sz = parcel.readInt()
                while (sz != 0) {
                    add(MaterialList.CREATOR.createFromParcel(parcel))
                    sz--
                }
            }
        } else null
        materialName = parcel.readString()
        materialPicUrl = parcel.readString()
        materialPicUrlView = parcel.readString()
        materialType = parcel.readString()
        fileSize = if (parcel.readInt() != 0) parcel.readLong() else null
        fileType = parcel.readString()
        videoTime = parcel.readString()
        passId = if (parcel.readInt() != 0) parcel.readLong() else null
        qualifiyPicUrl = parcel.readString()
        qualifiyPicUrlView = parcel.readString()
        updateTime = parcel.readString()
        // The Boolean travels as an int, and any nonzero value reads back as true.
        isCheck = parcel.readInt() != 0
        btype = parcel.readString()
    }

    /**
     * Returning 0 declares that no file descriptors are marshalled.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        // For example, fileId 42 writes 1 and then 42, while null writes only 0. The constructor
        // reads this back with the matching flag check.
        fileId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {//如果为空就写入0
                parcel.writeInt(0)
            }
        }
        id.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {//如果为空就写入0
                parcel.writeInt(0)
            }
        }
        // The presence flag and size are written first, and each item then writes itself with
        // flags 0. The constructor reads them back through MaterialList.CREATOR.
        materialList.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { list ->
                    list.writeToParcel(parcel, 0)
                }

            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(materialName)
        parcel.writeString(materialPicUrl)
        parcel.writeString(materialPicUrlView)
        parcel.writeString(materialType)
        fileSize.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(fileType)
        parcel.writeString(videoTime)
        passId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(qualifiyPicUrl)
        parcel.writeString(qualifiyPicUrlView)
        parcel.writeString(updateTime)
        parcel.writeInt(if (isCheck) 1 else 0)
        parcel.writeString(btype)
    }
}
