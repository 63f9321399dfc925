/*
 * Asks the backend, with one blocking request on the shared client, whether an event's data
 * changed since a given time.
 */
package com.dradavia.personifyevents.api.dbUpdateFetcher

import com.dradavia.personifyevents.api.ApiFetcher
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.error.ApiError
import okhttp3.Request

class DbUpdateFetcher : IDbUpdateFetcher {

    // The answer's body is the text true or false
    override fun wasDbUpdatedSince(eventId: Int, lastUpdated: String): Boolean {
        val url = ApiUrlBuilder.getWasDbUpdatedSinceUrl(eventId, lastUpdated)
        // Blocking, so it must run off Android's main thread.
        ApiFetcher.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw ApiError(this, "HTTP ${response.code}", "Unable to check for event updates", url, response.code)
            }
            // Whitespace and case are ignored, so " True\n" counts; a missing body gives false.
            return response.body?.string()?.trim().equals("true", ignoreCase = true)
        }
    }
}
