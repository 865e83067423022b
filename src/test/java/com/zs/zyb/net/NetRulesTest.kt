/*
 * Checks rules of the net layer in isolation: how HttpDataCallback splits answers by code, how
 * failures reach HttpDataCallback and HttpBaseCallback, how a city bean is parsed, how upload
 * bodies are built, and how getMoneyByYuan rounds. Answers are fed in as Flowable.just or
 * Flowable.error, so no server is involved. Recorder logs each callback as a string, and each test
 * compares that log in order.
 */
package com.zs.zyb.net

import com.google.gson.Gson
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.advertise.AdvertisePackageCityBean
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpDataCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.getMoneyByYuan
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

/** Rules of the net layer that every job's request and answer pass through. */
@RunWith(RobolectricTestRunner::class)
class NetRulesTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Records onData and onCodeError calls as strings, in the order they arrive.
     */
    private class Recorder : HttpDataCallback<String>() {
        val seen = ArrayList<String>()
        override fun onData(data: String) {
            seen.add("data:$data")
        }

        override fun onCodeError(code: Int?, message: String?) {
            seen.add("error:$code:$message")
        }
    }

    /**
     * Builds a DataResponse from a code and data; the code's text also fills the first argument,
     * which shows up as the message in the 2012 case.
     */
    private fun response(code: Int?, data: String?) = DataResponse(code.toString(), data, code, null, 0, null)

    @Test
    fun dataCallbackPassesOnlyCodeZeroToOnData() {
        val recorder = Recorder()
        // Only code 0 reaches onData; 2012 and a missing code both go to onCodeError with that
        // code and message.
        Flowable.just(response(0, "ok"), response(2012, null), response(null, "no code")).subscribe(recorder)
        assertEquals(listOf("data:ok", "error:2012:2012", "error:null:null"), recorder.seen)
    }

    @Test
    fun dataCallbackTurnsHttpAndOtherFailuresIntoCode500() {
        val recorder = Recorder()
        val body = ResponseBody.create(MediaType.parse("application/json"), "{\"code\":2012,\"message\":\"x\"}")
        // A 401 with a JSON body and a timeout both reach onCodeError as 500 with one fixed
        // message; the body's own code 2012 does not come through.
        Flowable.error<DataResponse<String>>(HttpException(Response.error<Any>(401, body))).subscribe(recorder)
        Flowable.error<DataResponse<String>>(SocketTimeoutException("timeout")).subscribe(recorder)
        assertEquals(listOf("error:500:网络或服务器发生错误", "error:500:网络或服务器发生错误"), recorder.seen)
    }

    @Test
    fun otherFailuresReachOnFailureAsAnErrorBodyWithTheirMessage() {
        var body: String? = null
        // HttpBaseCallback turns a failure that is not HTTP into a JSON error body whose message
        // is the exception's message.
        Flowable.error<String>(SocketTimeoutException("timeout")).subscribe(object : HttpBaseCallback<String>() {
            override fun onSuccess(t: String) {}
            override fun onFailure(t: String?) { body = t }
        })
        assertEquals("timeout", Gson().fromJson(body, HttpErrorMessage::class.java).message)
    }

    @Test
    fun cityCoordinatesMapFromTheirKeys() {
        // Longitude and latitude are parsed from their keys as strings.
        val city = Gson().fromJson("{\"cityName\":\"沈阳市\",\"longitude\":\"123.4\",\"latitude\":\"41.8\"}", AdvertisePackageCityBean::class.java)
        assertEquals("123.4" to "41.8", city.longitude to city.latitude)
    }

    /**
     * Renders each part as disposition|content type|text, reading the text only for parts without
     * a content type, such as plain form fields.
     */
    private fun parts(body: MultipartBody) = body.parts().map { part ->
        val buffer = Buffer()
        part.body().writeTo(buffer)
        (part.headers()?.get("Content-Disposition") ?: "") + "|" + part.body().contentType() +
            "|" + if (part.body().contentType() == null) buffer.readUtf8() else ""
    }

    @Test
    fun uploadBodiesMarkTheirBtypeAndFileType() {
        // Both files are empty; the type is set by the builder used and the file name's extension.
        val png = folder.newFile("a.png")
        val video = folder.newFile("b.avi")
        val image = parts(FormBodyHelper.getImageFormBody(png))
        // The file part is named file, carries the file name, and gets image/png from the
        // extension.
        assertEquals("form-data; name=\"file\";filename=\"a.png\"|image/png|", image[0])
        // The second part, btype, is a plain field whose text names the upload kind.
        assertEquals("form-data; name=\"btype\"|null|image", image[1])
        assertEquals("form-data; name=\"btype\"|null|video", parts(FormBodyHelper.getVideoFormBody(video))[1])
        assertEquals("form-data; name=\"btype\"|null|certification",
            parts(FormBodyHelper.getCertificationFormBody(png))[1])
    }

    @Test
    fun moneyRoundsHalfDownOnTheExactBinaryValue() {
        // 0.125 is exact in binary and rounds down to 0.12; the double nearest 1.005 lies just
        // below it, so it gives 1.00; 2.346 gives 2.35.
        assertEquals("0.12", 0.125.getMoneyByYuan().toString())
        assertEquals("1.00", 1.005.getMoneyByYuan().toString())
        assertEquals("2.35", 2.346.getMoneyByYuan().toString())
    }
}
