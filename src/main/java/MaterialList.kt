/*
 * Gson-mapped material entry carrying a material, its type and a promotion id.
 */
import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may omit the two name strings, which default to empty; the nullable type and
 * promotion ids have no defaults.
 */
data class MaterialList(
    @SerializedName("id")
    var id: Long,
    @SerializedName("materialId")
    var materialId: Long,
    @SerializedName("materialIds")
    var materialIds: String,
    @SerializedName("materialName")
    var materialName: String? = "",
    @SerializedName("materialTypeId")
    var materialTypeId: Long?,
    @SerializedName("materialTypeName")
    var materialTypeName: String? = "",
    @SerializedName("promoteId")
    var promoteId: Long?
)
