/*
 * Holds one order entry as read from JSON with Gson, which maps each key onto the property with
 * the same name through its @SerializedName annotation. The nested promoteGroup object is filled
 * in by the same reflective pass, and the url array becomes a list of strings.
 */
import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var in the primary constructor, so the generated equals and hashCode
 * use the current values, and changing a field changes the hash of an instance already stored in a
 * set or map key. When a JSON key is missing, Gson still builds the object: a String or object
 * field stays null despite its non-null type, and numeric fields stay zero. A fractional value
 * such as 12.5 in orderPrice or playCount fails to parse as Int.
 */
data class Record(
    @SerializedName("agentName")
    var agentName: String,
    @SerializedName("agentPhone")
    var agentPhone: String,
    @SerializedName("authorizationPicUrl")
    var authorizationPicUrl: String,
    @SerializedName("avgPrice")
    var avgPrice: Double,
    @SerializedName("cityName")
    var cityName: String,
    @SerializedName("createTime")
    var createTime: String,
    @SerializedName("deviceCount")
    var deviceCount: Int,
    @SerializedName("groupId")
    var groupId: String,
    @SerializedName("groupName")
    var groupName: String,
    @SerializedName("isUrgent")
    var isUrgent: String,
    @SerializedName("licensePicUrl")
    var licensePicUrl: String,
    @SerializedName("materialState")
    var materialState: String,
    @SerializedName("materialTime")
    var materialTime: String,
    @SerializedName("nickName")
    var nickName: String,
    @SerializedName("orderCode")
    var orderCode: String,
    @SerializedName("orderId")
    var orderId: String,
    @SerializedName("orderLatePayTime")
    var orderLatePayTime: String,
    @SerializedName("orderPrice")
    var orderPrice: Int,
    @SerializedName("orderState")
    var orderState: String,
    @SerializedName("originalMaterialTime")
    var originalMaterialTime: String,
    @SerializedName("packageId")
    var packageId: Long,
    @SerializedName("packageName")
    var packageName: String,
    @SerializedName("payPrice")
    var payPrice: Double,
    @SerializedName("payState")
    var payState: String,
    @SerializedName("payTime")
    var payTime: String,
    @SerializedName("paymentType")
    var paymentType: String,
    @SerializedName("period")
    var period: String,
    @SerializedName("pirUrl")
    var pirUrl: String,
    @SerializedName("pirUrlView")
    var pirUrlView: String,
    @SerializedName("playCount")
    var playCount: Int,
    @SerializedName("playEntTime")
    var playEntTime: String,
    @SerializedName("playManner")
    var playManner: String,
    @SerializedName("playStartTime")
    var playStartTime: String,
    @SerializedName("promoteGroup")
    var promoteGroup: PromoteGroup,
    @SerializedName("promoteState")
    var promoteState: String,
    @SerializedName("totalPlayTime")
    var totalPlayTime: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("updateTime")
    var updateTime: String,
    @SerializedName("url")
    var url: List<String>,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("userPhone")
    var userPhone: String
)
