/*
 * Gson-mapped record for one file entry, holding ids, name, type, view and file URLs, folder, an
 * ordering number, and timestamps kept as strings.
 */
import com.google.gson.annotations.SerializedName

/**
 * fileSize is read from the JSON key total rather than a key matching the property name.
 */
data class FileList(
    @SerializedName("bid")
    var bid: Long,
    @SerializedName("btype")
    var btype: String,
    @SerializedName("createTime")
    var createTime: String,
    @SerializedName("fileId")
    var fileId: Long,
    @SerializedName("fileName")
    var fileName: String,
    @SerializedName("total")
    var fileSize: Long,
    @SerializedName("fileType")
    var fileType: String,
    @SerializedName("fileUrl")
    var fileUrl: String,
    @SerializedName("fileUrlView")
    var fileUrlView: String,
    @SerializedName("folder")
    var folder: String,
    @SerializedName("passId")
    var passId: Long,
    @SerializedName("seqno")
    var seqno: Int,
    @SerializedName("updateTime")
    var updateTime: String
)
