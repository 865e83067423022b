/*
 * Passes one material entry through a Parcel. Its three nullable Long fields each get an int
 * presence flag, since a primitive long cannot carry null. writeToParcel and createFromParcel must
 * agree on field order and flag layout. For example, a null id writes only 0, so the reader skips
 * readLong and goes straight to materialId.
 */
package com.zs.zyb.net.bean.material

import android.os.Parcel
import android.os.Parcelable

data class MaterialList(
    var id: Long?,
    var materialId: String? = "",
    var materialIds: String? = "",
    var materialName: String? = "",
    var materialTypeId: Long?,
    var materialTypeName: String? = "",
    var promoteId: Long?
):Parcelable{
    companion object CREATOR : Parcelable.Creator<MaterialList> {
        override fun createFromParcel(parcel: Parcel): MaterialList {
            // Nullable longs are stored as a presence flag followed by the value
            return MaterialList(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<MaterialList?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each nullable Long is copied to a local so the smart cast to non-null holds between the
     * check and the write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // Strings go straight to writeString, which accepts null, so they need no presence flag.
        parcel.writeString(materialId)
        parcel.writeString(materialIds)
        parcel.writeString(materialName)
        val materialTypeId = this.materialTypeId
        if (materialTypeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(materialTypeId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialTypeName)
        val promoteId = this.promoteId
        if (promoteId != null) {
            parcel.writeInt(1)
            parcel.writeLong(promoteId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
