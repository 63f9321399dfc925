/*
 * Downloads a file with one blocking GET on the shared client and buffers all of it in memory. It
 * then hands out a stream, unzipping the first entry when the body is a zip archive.
 */
package com.dradavia.personifyevents.api.fileFetcher

import com.dradavia.personifyevents.api.ApiFetcher
import com.dradavia.personifyevents.error.ApiError
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

// useAuthorization: the backend's auth scheme is unknown, so no credentials are added
class ApiFileFetcher : IApiFileFetcher {

    override fun fetchFile(url: String, useAuthorization: Boolean, useZip: Boolean): InputStream? {
        val httpUrl = url.toHttpUrl().newBuilder()
            .apply { if (useZip) addQueryParameter("zip", "true") }
            .build()
        ApiFetcher.client.newCall(Request.Builder().url(httpUrl).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw ApiError(this, "HTTP ${response.code}", "Unable to download the file", httpUrl.toString(), response.code)
            }
            // Reading into bytes lets the returned stream outlive the response that use closes; a
            // body shorter than four bytes is treated as plain.
            val bytes = response.body?.bytes() ?: return null
            // A zipped answer starts with "PK\u0003\u0004": hand out its first entry
            return if (bytes.take(4) == zipMagic) {
                ZipInputStream(ByteArrayInputStream(bytes)).also { it.nextEntry }
            } else {
                ByteArrayInputStream(bytes)
            }
        }
    }

    /**
     * A List<Byte>, so == compares elements; on arrays it would compare references.
     */
    private val zipMagic = listOf<Byte>(0x50, 0x4B, 0x03, 0x04)
}
