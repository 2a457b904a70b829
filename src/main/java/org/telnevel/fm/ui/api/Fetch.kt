/*
 * Runs blocking OkHttp requests on Dispatchers.IO and returns the response body as text. Neither
 * function throws: get yields an empty string on any failure, while post yields the exception
 * message, so callers can receive error text in place of server data.
 */
package org.telnevel.fm.ui.api

import android.util.Log
import java.io.IOException
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun get(url: String): String {
    return withContext(Dispatchers.IO) {
        val client = OkHttpClient()

        val request = Request.Builder()
            .url(url)
            .build()

        Log.d("url", url)
        // A non-2xx status is thrown below and caught here too, giving an empty string.
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                response.body?.string() ?: "No response body"

                // 处理返回的数据
            }
        } catch (e: Exception) {
            ""
        }

    }

}


suspend fun post(url: String, json: String, token: String = ""): String {
    return withContext(Dispatchers.IO) {
        val client = OkHttpClient()
        val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
        val requestBody = json.toRequestBody(MEDIA_TYPE_JSON)

        // The token header is always added, blank by default.
        val request = Request.Builder()
            .addHeader("token", token)
            .url(url)
            .post(requestBody)
            .build()

        try{

            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")

                // 处理返回的数据
                response.body?.string() ?: "No response body"
            }

        } catch (e: Exception) {
            // A non-2xx status surfaces as "Unexpected code …"; a null message becomes the text
            // "null".
            e.message.toString()
        }

    }

}
