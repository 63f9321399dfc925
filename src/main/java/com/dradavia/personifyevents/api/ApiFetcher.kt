/*
 * Sends JSON HTTP requests through one shared OkHttp client, either blocking (the Sync methods,
 * which hand back the raw Response) or queued (get, post and put, which report through callbacks).
 * Every method passes its arguments to buildRequest, which appends the query parameters, copies
 * the headers and attaches the JSON body. The queued methods then go through enqueue, which reads
 * the body and picks the callback by status. DbUpdateFetcher and ApiFileFetcher also use the
 * companion's client directly, so its timeouts apply to them too.
 */
package com.dradavia.personifyevents.api

import com.dradavia.personifyevents.error.ApiError
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

// withAuth: the backend's auth scheme is unknown, so no credentials are added to the requests
class ApiFetcher : IApiFetcher {

    /**
     * The caller owns the returned Response and must close it; a network failure is thrown as an
     * IOException rather than reported.
     */
    override fun getSync(
        headers: Map<String, String>,
        url: String,
        queryParams: Map<String, String>,
        withAuth: Boolean
    ): Response = client.newCall(buildRequest("GET", headers, url, queryParams, null)).execute()

    /**
     * Returns at once; the callbacks run later on an OkHttp worker thread, not on the caller's
     * thread.
     */
    override fun get(
        headers: Map<String, String>,
        url: String, queryParams: Map<String, String>,
        onSuccess: (code: Int, response: String) -> Unit,
        onFail: (code: Int, error: Throwable) -> Unit,
        withAuth: Boolean
    ) = enqueue(buildRequest("GET", headers, url, queryParams, null), onSuccess, onFail)

    override fun post(
        headers: Map<String, String>,
        url: String, json: String,
        queryParams: Map<String, String>,
        onSuccess: (code: Int, response: String) -> Unit,
        onFail: (code: Int, error: Throwable) -> Unit,
        withAuth: Boolean
    ) = enqueue(buildRequest("POST", headers, url, queryParams, json), onSuccess, onFail)

    override fun postSync(
        headers: Map<String, String>,
        url: String, json: String,
        queryParams: Map<String, String>,
        withAuth: Boolean
    ): Response = client.newCall(buildRequest("POST", headers, url, queryParams, json)).execute()

    override fun put(
        headers: Map<String, String>,
        url: String,
        json: String,
        queryParams: Map<String, String>,
        onSuccess: (code: Int, response: String) -> Unit,
        onFail: (code: Int, error: Throwable) -> Unit,
        withAuth: Boolean
    ) = enqueue(buildRequest("PUT", headers, url, queryParams, json), onSuccess, onFail)

    override fun putSync(
        headers: Map<String, String>,
        url: String, json: String,
        queryParams: Map<String, String>,
        withAuth: Boolean
    ): Response = client.newCall(buildRequest("PUT", headers, url, queryParams, json)).execute()

    /**
     * The JSON goes in the DELETE body, which OkHttp allows for this method.
     */
    override fun deleteSync(
        headers: Map<String, String>,
        url: String, json: String,
        queryParams: Map<String, String>,
        withAuth: Boolean
    ): Response = client.newCall(buildRequest("DELETE", headers, url, queryParams, json)).execute()

    private fun buildRequest(
        method: String,
        headers: Map<String, String>,
        url: String,
        queryParams: Map<String, String>,
        json: String?
    ): Request {
        val httpUrl = url.toHttpUrl().newBuilder()
            .apply { queryParams.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        // A null json means no body, which GET needs because OkHttp rejects a body on GET.
        return Request.Builder()
            .url(httpUrl)
            .headers(headers.toHeaders())
            .method(method, json?.toRequestBody(jsonMediaType))
            .build()
    }

    private fun enqueue(
        request: Request,
        onSuccess: (code: Int, response: String) -> Unit,
        onFail: (code: Int, error: Throwable) -> Unit
    ) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Code 0 marks a failure with no HTTP status, such as a timeout or a refused
                // connection.
                onFail(0, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the body is read, even if a callback throws.
                response.use {
                    val body = it.body?.string() ?: ""
                    // Any status outside 200..299 goes to onFail, with the body text in the
                    // ApiError message, e.g. "HTTP 404: not found".
                    if (it.isSuccessful) {
                        onSuccess(it.code, body)
                    } else {
                        onFail(it.code, ApiError(this@ApiFetcher, "HTTP ${it.code}: $body", "Request failed", request.url.toString(), it.code))
                    }
                }
            }
        })
    }

    companion object {
        private val jsonMediaType = "application/json".toMediaType()

        /**
         * Reads may wait 60 seconds, three times the connect and write limits.
         */
        internal val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
