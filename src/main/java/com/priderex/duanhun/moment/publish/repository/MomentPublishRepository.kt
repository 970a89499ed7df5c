/*
 * Builds a JSON publish request from a user id, a type, text and image URLs, and posts it through
 * an interface created by HttpManager. Each image URL becomes one resource entry that reuses the
 * URL as its cover and carries fixed png format and 480 by 480 size values. An exception thrown by
 * the call is logged and turned into an error result with code -100 rather than rethrown.
 */
package com.priderex.duanhun.moment.publish.repository

import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.tencent.mars.xlog.Log

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class MomentPublishRepository {
    companion object

    interface PublishApi {

        @Headers("Content-Type:application/json")
        @POST("/api/web/dynamic/square/publish")
        suspend fun publish(@Body body: RequestBody): ServiceResult<String>

    }

    private val api = HttpManager.create(PublishApi::class.java)

    suspend fun publish(uid: Long, type: Int, content: String, images: List<String>): ServiceResult<String> {
        val json = JSONObject()
        json.put("uid", uid)
        json.put("type", type)
        json.put("content", content)
        val resList = JSONArray()
        // An empty images list still sends resList, as an empty array; two images give two entries
        // in list order.
        images.forEach {
            val resJson = JSONObject()
            resJson.put("resUrl", it)
            resJson.put("cover", it)
            resJson.put("format", "png")
            resJson.put("width", 480)
            resJson.put("height", 480)
            resList.put(resJson)
        }
        json.put("resList", resList)
        val jsonStr = json.toString()
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr)
        Log.i("MomentPublishRepository", "publish str: $jsonStr")
        // 请求失败时返回内部错误，不向外抛出
        return try {
            api.publish(requestBody)
        } catch (e: Exception) {
            Log.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error(-100, "内部错误.")
        }
    }


}
