/*
 * Gson-mapped page of Record entries with counters, where the records list and every counter may
 * be null but searchCount may not.
 */
import com.google.gson.annotations.SerializedName

data class OrderDetail(
    @SerializedName("current")
    var current: Long?,
    @SerializedName("pages")
    var pages: Long?,
    @SerializedName("records")
    var records: List<Record>?,
    @SerializedName("searchCount")
    var searchCount: Boolean,
    @SerializedName("size")
    var size: Long?,
    @SerializedName("total")
    var total: Long?
)
