/*
 * Gson-mapped order summary holding the order number, status, remaining time as text, and image
 * strings read from the capitalized ImageList key.
 */
import com.google.gson.annotations.SerializedName

data class OrderDetailBean(
    //订单编号
    @SerializedName("orderNo")
    var orderNo: String? = "",
    //订单状态
    @SerializedName("orderStatus")
    var orderStatus: String? = "",
    //订单剩余时间
    @SerializedName("orderTimeLeft")
    var orderTimeLeft: String? = "",
    //图片集合
    @SerializedName("ImageList")
    var ImageList : List<String>

)
