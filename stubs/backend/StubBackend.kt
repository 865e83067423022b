// Stand-in for the app's backend (https://backend.example) and for the WeChat sign-in host
// (https://api.weixin.qq.com): a small HTTP server on the loopback address and a free port, with
// its state in memory. It answers only the endpoints the app calls. Home, advertising, industry
// and area data and the demo account's first orders and coins come from seed.json beside this
// file. Payment and WeChat answers are plain stand-ins: nothing is ever paid by them.
package com.zs.zyb.stub.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class StubBackend(private val seedFile: String = "stubs/backend/seed.json") {

    private class Fail(val status: Int, val code: Int, message: String) : Exception(message)
    private class Part(val fileName: String?, val type: String?, val bytes: ByteArray)

    private val gson = Gson()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl = "http://${server.address.address.hostAddress}:${server.address.port}"
    private lateinit var seed: JsonObject
    private val ids = AtomicLong(1000)
    private val codes = HashMap<String, String>()                      // mobile -> SMS code
    private val sms = ArrayList<Pair<String, String>>()                // mobile, text
    private val users = HashMap<String, JsonObject>()                  // mobile -> account
    private val tokens = HashMap<String, String>()                     // token -> mobile
    private val wxTokens = HashMap<String, String>()                   // WeChat token -> openid
    private val openids = HashMap<String, String>()                    // openid -> mobile
    private val files = HashMap<String, Pair<JsonObject, ByteArray>>()
    private val materials = ArrayList<JsonObject>()
    private val groups = ArrayList<JsonObject>()
    private val orders = ArrayList<JsonObject>()
    private val coinLogs = ArrayList<JsonObject>()
    private val recharges = ArrayList<JsonObject>()
    private val wallet = listOf("amount", "profitAmount", "saleingAmount", "waitAmount", "withdrawAmount", "withdrawAmountCount")

    /** Loads the seed, starts listening and returns the base URL. */
    fun start(): String {
        seed = JsonParser.parseString(File(seedFile).readText().replace("{base}", baseUrl)).asJsonObject
        storeFile("picture", "picture.png", "image/png", "image", 0, Base64.getDecoder().decode(seed["picture"].asString))
        val demo = seed["demo"].asJsonObject
        val user = account(demo["mobileno"].asString, "")
        user.addProperty("nickName", demo["nickName"].asString)
        user.addProperty("zyCoinAmount", demo["zyCoinAmount"].asDouble)
        demo["wallet"].asJsonObject.entrySet().forEach { user.add(it.key, it.value) }
        demo["groups"].asJsonArray.forEach { groups.add(it.asJsonObject.deepCopy().apply { owned(user) }) }
        demo["orders"].asJsonArray.forEach { orders.add(it.asJsonObject.deepCopy().apply { owned(user); linkGroup(this, user) }) }
        server.createContext("/") { handle(it) }
        server.start()
        return baseUrl
    }

    fun stop() = server.stop(0)

    /** The last text the SMS gateway delivered to this number, as the phone would show it. */
    @Synchronized
    fun lastSms(mobile: String): String? = sms.lastOrNull { it.first == mobile }?.second

    /** The reviewer's decision on a promotion group (0 in review, 1 passed, 2 refused), as the back office sets it. */
    @Synchronized
    fun decideReview(promoteGroupId: String, status: Int) {
        groups.find { it["promoteGroupId"].asString == promoteGroupId }!!.addProperty("status", status)
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        var status = 200
        var out: Any?
        try {
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val p = HashMap<String, String>()
            form(ex.requestURI.rawQuery, p)
            if (type.startsWith("application/x-www-form-urlencoded")) form(String(body, Charsets.UTF_8), p)
            if (path.startsWith("/files/")) {
                val (meta, bytes) = files[path.removePrefix("/files/")] ?: throw Fail(404, 404, "no such file")
                return send(ex, 200, meta["contentType"].asString, bytes)
            }
            val data = route(path, p, ex, body, type)
            out = if (path.startsWith("/sns/")) data else JsonObject().apply {
                addProperty("code", 0); addProperty("message", "success"); add("data", gson.toJsonTree(data))
                addProperty("path", path); addProperty("timestamp", System.currentTimeMillis())
            }
        } catch (e: Exception) {
            val f = e as? Fail ?: Fail(400, 400, "bad request: $e")
            status = f.status
            out = JsonObject().apply { addProperty("code", f.code); addProperty("message", f.message) }
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(out).toByteArray())
    }

    private fun route(path: String, p: Map<String, String>, ex: HttpExchange, body: ByteArray, type: String): Any? = when (path) {
        "/msg/sms/verifyCode" -> {
            val mobile = need(p, "mobile")
            val code = "%06d".format(random.nextInt(1000000))
            codes[mobile] = code
            sms.add(mobile to "Your verification code is $code")
            println("[stub sms gateway] to $mobile (${p["tmplType"]}): Your verification code is $code")
            obj("mobile" to mobile, "tmplType" to p["tmplType"])
        }
        "/web/login/checkIsFirstLogin" -> obj("isFristLogin" to !users.containsKey(need(p, "mobileno")))
        "/web/login/mobileno" -> {
            val mobile = need(p, "mobileno")
            if (codes[mobile] == null || codes[mobile] != p["verifyCode"]) throw Fail(400, 1002, "wrong verification code")
            codes.remove(mobile)
            loginData(account(mobile, p["rfMobileNo"] ?: ""))
        }
        "/web/login/weChat" -> {
            val openid = need(p, "openid")
            val mobile = openids[openid] ?: p["mobileno"]?.takeIf { it.isNotEmpty() }
                ?: throw Fail(400, 1001, "this WeChat account is bound to no phone")
            openids[openid] = mobile
            val fresh = !users.containsKey(mobile)
            val user = account(mobile, p["rfMobileNo"] ?: "")
            if (fresh) { user.addProperty("nickName", p["nickName"]); user.addProperty("headImg", p["headImg"]) }
            loginData(user)
        }
        "/web/logout/token" -> {
            val user = user(ex)
            val token = p["token"]?.takeIf { it.isNotEmpty() } ?: bearer(ex)
            if (tokens[token] == user["mobileno"].asString) tokens.remove(token)
            null
        }
        "/sys/userPass/getPassInfoByAccount" -> {
            user(ex)
            val a = users[need(p, "account")] ?: throw Fail(404, 1003, "no such account")
            obj("account" to a["account"], "nickName" to a["nickName"], "isGoldAgent" to a["isGoldAgent"], "isGroupAgent" to a["isGroupAgent"])
        }
        "/file/fileInfo/upload" -> {
            val parts = multipart(body, type)
            val file = parts["file"]?.takeIf { it.bytes.isNotEmpty() } ?: throw Fail(400, 400, "no file or an empty one")
            val btype = parts["btype"]?.let { String(it.bytes) } ?: "image"
            val passId = tokens[bearer(ex)]?.let { users[it]!!["passId"].asLong } ?: 0
            storeFile(ids.incrementAndGet().toString(), file.fileName ?: "file", file.type ?: "application/octet-stream", btype, passId, file.bytes)
        }
        "/sns/oauth2/access_token" -> {
            // Only code is read here, and the same code always gives the same openid and can be
            // used again; the WeChat endpoint also requires appid, secret and grant_type, and
            // accepts each code only once.
            val openid = "o" + UUID.nameUUIDFromBytes(need(p, "code").toByteArray()).toString().replace("-", "").take(20)
            val token = UUID.randomUUID().toString()
            // The token is kept with no expiry, so it still works after the 7200 seconds it
            // reports, unlike a WeChat token, which lapses then.
            wxTokens[token] = openid
            obj("access_token" to token, "expires_in" to 7200, "openid" to openid, "refresh_token" to UUID.randomUUID().toString(),
                "scope" to "snsapi_userinfo", "unionid" to openid)
        }
        "/sns/userinfo" -> {
            val openid = need(p, "openid")
            // A failure here comes back through handle with HTTP 401 and code and message fields,
            // whereas WeChat reports errors such as 40001 in errcode and errmsg fields.
            if (wxTokens[p["access_token"]] != openid) throw Fail(401, 40001, "invalid access_token")
            obj("openid" to openid, "nickname" to "WeChat user ${openid.takeLast(4)}", "sex" to 0, "province" to "", "city" to "",
                "country" to "", "headimgurl" to "$baseUrl/files/picture", "privilege" to JsonArray(), "unionid" to openid)
        }
        "/backstage/udianAdvTemplate/getIndexTemplateInfo" ->
            seed["templates"].asJsonObject[p["terminalType"] ?: ""] ?: throw Fail(404, 404, "no template for this terminal type")
        "/backstage/udianAdvPackage/appPackageValue" -> {
            val wanted = (p["ids"] ?: "").split(",")
            packages().filter { it["packageId"].asString in wanted }.map { obj("packageId" to it["packageId"], "packageName" to it["packageName"], "price" to it["price"]) }
        }
        else -> protectedRoute(path, p, user(ex), body)
    }

    private fun protectedRoute(path: String, p: Map<String, String>, user: JsonObject, body: ByteArray): Any? = when (path) {
        "/screen/advPackageInfo/returnAdvPackageInfo" -> packages().flatMap { it["devices"].asJsonArray }
        "/screen/advPackage/getAdvPackage" -> packageOf(p).deepCopy().apply { remove("devices") }
        "/screen/advPackage/getAdvInfo" -> packageOf(p)["devices"]
        "/backstage/udianAdvertSiteInfo/returnListExclusive" -> obj("exclusiveDtoList" to seed["industries"])
        "/backstage/UdianAdvAreaBusinessInfo/getInfoPage" -> {
            val found = seed["areas"].asJsonArray.map { it.asJsonObject }.filter {
                it["name"].asString.contains(p["name"] ?: "") && (p["state"].isNullOrEmpty() || it["state"].asString == p["state"])
            }
            obj("records" to found, "total" to found.size)
        }
        "/backstage/udianAdvertMaterial/insertMaterial" -> {
            val pic = fileOf(need(p, "materialPicId"))
            val qual = p["qualifiyPicId"]?.takeIf { it.isNotEmpty() }?.let { fileOf(it) }
            val now = now()
            obj("id" to ids.incrementAndGet(), "createTime" to now, "updateTime" to now, "fileId" to pic["fileId"].asLong,
                "materialName" to p["materialName"], "materialType" to need(p, "materialType"), "videoTime" to p["videoTime"],
                "materialPicUrl" to pic["fileUrl"], "materialPicUrlView" to pic["fileUrlView"], "fileSize" to pic["fileSize"].asLong,
                "fileType" to pic["fileType"], "btype" to pic["btype"], "qualifiyPicUrl" to qual?.get("fileUrl"),
                "qualifiyPicUrlView" to qual?.get("fileUrlView")).apply { owned(user); materials.add(this) }
            null
        }
        "/backstage/udianAdvertMaterial/qryMaterialPage" ->
            page(materials.filter { mine(it, user) && (p["materialType"].isNullOrEmpty() || it["materialType"].asString == p["materialType"]) }, p)
        "/backstage/udianAdvertMaterial/selectOne" ->
            page(listOf(materials.find { mine(it, user) && it["id"].asString == p["id"] } ?: throw Fail(404, 404, "no such material")), p)
        "/backstage/udianAdvertMaterial/batchDelete" -> {
            val wanted = need(p, "ids").split(",").map { it.trim() }
            materials.removeAll { mine(it, user) && it["id"].asString in wanted }
            null
        }
        "/backstage/udianAdvertPromoteGroup/insert" -> {
            val group = JsonObject().apply { addProperty("promoteGroupId", ids.incrementAndGet()); addProperty("createTime", now()) }
            groups.add(review(group, JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject, user))
            null
        }
        "/backstage/udianAdvertPromoteGroup/updateGroup" -> {
            val edit = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
            review(groupOf(edit["promoteGroupId"]?.asString, user), edit, user)
            null
        }
        "/backstage/udianAdvertPromoteGroup/getPromoteDetail" -> groupOf(p["promoteGroupId"], user)
        "/backstage/udianAdvertPromoteGroup/qryPromotePage" -> page(groups.filter {
            mine(it, user) && (p["status"].isNullOrEmpty() || it["status"].asString == p["status"]) &&
                (it["promoteGroupName"]?.asString ?: "").contains(p["promoteGroupName"] ?: "")
        }, p)
        "/backstage/udianAdvertPromoteGroup/batchDeleteLabel" -> { groups.remove(groupOf(p["sid"], user)); null }
        "/order/udianAdvOrder/qryOrderPage" -> page(orders.filter { o ->
            mine(o, user) && listOf("flag", "orderState", "payState", "promoteState").all { p[it].isNullOrEmpty() || o[it]?.asString == p[it] }
        }.sortedByDescending { it["createTime"].asString }, p)
        "/order/udianAdvOrder/cancelOrder" -> {
            val o = orderOf(json(body)["orderId"]?.asString, user)
            if (o["payState"].asString == "1") throw Fail(400, 1004, "a paid order cannot be cancelled")
            o.addProperty("orderState", "7"); o.addProperty("updateTime", now()); null
        }
        "/order/udianAdvOrder/urgeOrder" -> { orderOf(json(body)["orderId"]?.asString, user).addProperty("isUrgent", "1"); null }
        "/order/udianAdvOrder/changePromoteState" -> {
            val req = json(body)
            orderOf(req["orderId"]?.asString, user).addProperty("promoteState", req["promoteState"]?.asString ?: throw Fail(400, 400, "promoteState missing"))
            null
        }
        "/order/udianAdvOrder/reCreateOrder" -> {
            val old = orderOf(p["orderId"], user)
            val id = ids.incrementAndGet()
            orders.add(old.deepCopy().apply {
                addProperty("orderId", id.toString()); addProperty("orderCode", "ORD$id"); addProperty("groupId", need(p, "groupId"))
                addProperty("orderState", "0"); addProperty("payState", "0"); addProperty("promoteState", "0"); addProperty("isUrgent", "0")
                addProperty("payPrice", 0); addProperty("playCount", 0); addProperty("createTime", now()); remove("payTime")
                linkGroup(this, user)
            })
            null
        }
        "/order/udianAdvOrder/getOrderInfo" -> orderOf(p["orderId"], user)
        "/order/udianAdvOrder/getAdvInfoByOrderId" -> orderOf(p["orderId"], user).let { o ->
            obj("orderId" to o["orderId"], "packageId" to o["packageId"], "deviceCount" to o["deviceCount"], "playCount" to o["playCount"],
                "devices" to packages().find { it["packageId"] == o["packageId"] }?.get("devices"))
        }
        "/order/udianAdvOrder/payOrder" -> {
            val o = orderOf(p["orderId"], user)
            if (o["payState"].asString == "1") throw Fail(400, 1006, "the order is already paid")
            val price = o["orderPrice"].asDouble
            val balance = user["zyCoinAmount"].asDouble
            if (balance < price) throw Fail(400, 1005, "not enough coins")
            user.addProperty("zyCoinAmount", balance - price)
            o.addProperty("payState", "1"); o.addProperty("orderState", "1"); o.addProperty("payPrice", price)
            o.addProperty("payTime", now()); o.addProperty("paymentType", "coin")
            coinLogs.add(obj("id" to ids.incrementAndGet(), "balance" to balance - price, "calNumber" to "-$price", "coinNumber" to price,
                "createTime" to now(), "updateTime" to now(), "flag" to "0", "type" to "pay", "state" to "1",
                "fromNickName" to user["nickName"], "fromPassId" to user["passId"], "toNickName" to "platform", "toPassId" to 0).apply { owned(user) })
            null
        }
        "/sys/UdianSysPAccount/getZyCoinNumber" -> obj("passId" to user["passId"], "zyCoinAmount" to user["zyCoinAmount"],
            "createTime" to user["createTime"], "updateTime" to now()).apply { wallet.forEach { add(it, user[it]) } }
        "/order/udianCoinLog/qryCoinLogPage" -> obj("tradeDetailList" to monthLogs(user, p).sortedByDescending { it["createTime"].asString })
        "/order/udianCoinLog/qryCoinLogSum" -> {
            val logs = monthLogs(user, p)
            obj("tradeDetailList" to listOf("1", "0").map { flag ->
                obj("flag" to flag, "createTime" to (p["month"] ?: ""), "passId" to user["passId"],
                    "coinNumber" to logs.filter { it["flag"].asString == flag }.sumOf { it["coinNumber"].asDouble })
            })
        }
        "/order/udianAdvRecharge/createRechargeOrderByApp" -> {
            val coins = need(p, "zyCoinNumber").toInt()
            val balance = user["zyCoinAmount"].asDouble
            obj("chargeId" to ids.incrementAndGet(), "accountPassid" to user["passId"], "creator" to user["passId"],
                "userName" to (p["mobileno"] ?: user["mobileno"].asString), "fee" to need(p, "fee").toDouble(), "price" to need(p, "fee").toDouble(),
                "zyCoinNumber" to coins, "beforeZyCoinNumber" to balance, "afterZyCoinNumber" to balance + coins, "state" to "0",
                "type" to "CZ", "payType" to "", "memo" to "", "transactionId" to "", "finishTime" to "", "createTime" to now())
                .apply { owned(user); recharges.add(this) }
        }
        "/order/weChatPay/doUserPay" -> {
            val id = payable(p, user)
            obj("appid" to "stub-appid", "partnerid" to "stub-partner", "prepayid" to "stub-prepay-${p["orderType"]}-$id",
                "noncestr" to UUID.randomUUID().toString().replace("-", ""), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                "sign" to "stub-sign", "trade_type" to "APP")
        }
        "/order/aliPay/doUserPay" -> "app_id=stub-appid&method=alipay.trade.app.pay&out_trade_no=${p["orderType"]}${payable(p, user)}&sign=stub-sign"
        else -> throw Fail(404, 404, "no such endpoint: $path")
    }

    private fun account(mobile: String, rfMobileNo: String): JsonObject = users.getOrPut(mobile) {
        obj("passId" to ids.incrementAndGet(), "account" to mobile, "mobileno" to mobile, "nickName" to "User ${mobile.takeLast(4)}",
            "headImg" to "", "rfMobileno" to rfMobileNo, "isAdvHost" to "0", "isGoldAgent" to "0", "isGroupAgent" to "0",
            "zyCoinAmount" to 0.0, "createTime" to now()).apply { wallet.forEach { addProperty(it, 0.0) } }
    }

    private fun loginData(user: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = user["mobileno"].asString
        return obj("accessToken" to obj("access_token" to token, "token_type" to "bearer"), "userInfo" to user)
    }

    private fun bearer(ex: HttpExchange) = (ex.requestHeaders.getFirst("Authorization") ?: "").removePrefix("Bearer").trim()

    private fun user(ex: HttpExchange): JsonObject =
        tokens[bearer(ex)]?.let { users[it] } ?: throw Fail(401, 2012, "token missing or expired, please sign in")

    private fun JsonObject.owned(user: JsonObject) { add("userId", user["passId"]); add("passId", user["passId"]); add("userPhone", user["mobileno"]) }

    private fun mine(item: JsonObject, user: JsonObject) = item["passId"] == user["passId"]

    private fun review(group: JsonObject, edit: JsonObject, user: JsonObject): JsonObject {
        edit.entrySet().filter { it.key !in setOf("promoteGroupId", "logList", "createTime") }.forEach { group.add(it.key, it.value) }
        val times = edit["uploadFileInfoList"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        group.add("fileList", gson.toJsonTree((edit["fileIds"]?.asString ?: "").split(",").filter { it.isNotBlank() }.map { id ->
            fileOf(id.trim()).deepCopy().apply { add("time", times.find { it["fileId"]?.asString == id.trim() }?.get("time")) }
        }))
        files[edit["authorizationPicUrl"]?.asString]?.let { group.add("authorizationPicUrlView", it.first["fileUrlView"]) }
        group.owned(user); group.add("account", user["account"])
        group.addProperty("status", 0); group.addProperty("updateTime", now())
        (group["logList"] as? JsonArray ?: JsonArray().also { group.add("logList", it) }).add(obj("id" to ids.incrementAndGet(), "createTime" to now(), "meno" to "submitted, waiting for review",
            "pass_id" to user["passId"].asString, "promoteGroupId" to group["promoteGroupId"], "status" to "0", "step" to "submit"))
        return group
    }

    private fun linkGroup(order: JsonObject, user: JsonObject) {
        val group = groups.find { mine(it, user) && it["promoteGroupId"].asString == order["groupId"]?.asString }
        order.add("promoteGroup", group); group?.let { order.add("groupName", it["promoteGroupName"]) }
    }

    private fun groupOf(id: String?, user: JsonObject) =
        groups.find { mine(it, user) && it["promoteGroupId"].asString == id } ?: throw Fail(404, 404, "no such promotion group")

    private fun orderOf(id: String?, user: JsonObject) =
        orders.find { mine(it, user) && it["orderId"].asString == id } ?: throw Fail(404, 404, "no such order")

    private fun fileOf(id: String) = files[id]?.first ?: throw Fail(400, 400, "no such file: $id")

    private fun packages() = seed["packages"].asJsonArray.map { it.asJsonObject }

    private fun packageOf(p: Map<String, String>) =
        packages().find { it["packageId"].asString == p["packageId"] } ?: throw Fail(404, 404, "no such package")

    private fun payable(p: Map<String, String>, user: JsonObject): String {
        val id = need(p, "orderId")
        if (p["orderType"] == "CZ" && recharges.none { mine(it, user) && it["chargeId"].asString == id }) throw Fail(404, 404, "no such recharge order")
        return id
    }

    private fun monthLogs(user: JsonObject, p: Map<String, String>): List<JsonObject> {
        val month = (p["month"] ?: "").filter { it.isDigit() }
        return coinLogs.filter { mine(it, user) && it["createTime"].asString.filter { c -> c.isDigit() }.startsWith(month) }
    }

    private fun storeFile(id: String, name: String, type: String, btype: String, passId: Long, bytes: ByteArray): JsonObject {
        val url = "$baseUrl/files/$id"
        val meta = obj("bid" to id.toLongOrNull(), "fileId" to id, "fileName" to name, "fileType" to "." + name.substringAfterLast('.', "bin"), "contentType" to type, "btype" to btype, "folder" to btype,
            "fileUrl" to url, "fileUrlView" to url, "fileSize" to bytes.size.toString(), "passId" to passId, "seqno" to 0,
            "createTime" to now(), "updateTime" to now())
        files[id] = meta to bytes
        return meta
    }

    private fun page(all: List<JsonObject>, p: Map<String, String>): JsonObject {
        val page = p["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = p["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        return obj("records" to all.drop((page - 1) * limit).take(limit), "current" to page, "size" to limit, "total" to all.size,
            "pages" to (all.size + limit - 1) / limit, "searchCount" to true)
    }

    private fun multipart(body: ByteArray, type: String): Map<String, Part> {
        val boundary = "--" + type.substringAfter("boundary=", "").trim('"')
        return String(body, Charsets.ISO_8859_1).split(boundary).drop(1).filter { !it.startsWith("--") }.associate { raw ->
            val head = raw.substringBefore("\r\n\r\n")
            val name = Regex("(?<!file)name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
            name to Part(Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1),
                Regex("(?i)content-type: *(\\S+)").find(head)?.groupValues?.get(1),
                raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    private fun form(text: String?, into: MutableMap<String, String>) = text?.split("&")?.filter { it.isNotEmpty() }?.forEach {
        into[URLDecoder.decode(it.substringBefore("="), "UTF-8")] = URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    private fun json(body: ByteArray) = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject

    private fun need(p: Map<String, String>, key: String) = p[key]?.takeIf { it.isNotEmpty() } ?: throw Fail(400, 400, "$key missing")

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { add(it.first, it.second as? JsonElement ?: gson.toJsonTree(it.second)) } }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** One server per class loader, started on first use, with both settings pointed at it. */
        val shared: StubBackend by lazy {
            StubBackend().also {
                it.start()
                System.setProperty("zyb.backend", it.baseUrl)
                System.setProperty("zyb.wechat", it.baseUrl)
            }
        }
    }
}
