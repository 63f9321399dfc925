/*
 * Builds the event list with two blocking GETs in turn, parsing each body with Gson and turning
 * every record into an EventMetaApi.
 */
package com.dradavia.personifyevents.api.event

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.api.IApiFetcher
import com.dradavia.personifyevents.api.event.model.A2zBase
import com.dradavia.personifyevents.api.event.model.Configuration
import com.dradavia.personifyevents.api.event.model.ContainerEvents
import com.dradavia.personifyevents.api.event.model.EventMetaApi
import com.dradavia.personifyevents.error.ApiError
import com.google.gson.Gson

// The container's events (GetAppEvents) with the container's splash (GetContainerSplash)
class EventListFetcher(
    private val apiFetcher: IApiFetcher,
    private val gson: Gson,
    private val containerId: String
) : IEventListFetcher {

    override fun fetchEventsList(): ContainerEvents {
        // A missing Data node or Records list yields an empty list rather than an error.
        val records = gson.fromJson(get(ApiUrlBuilder.getEventsUrl(containerId)), A2zBase::class.java)
            .a2zRootNode.Data?.Records.orEmpty()
        val events = records.mapTo(ArrayList()) {
            // Absent fields become 0, "" or false, so each EventMetaApi is complete even when
            // built from a sparse record.
            EventMetaApi(
                it.EventID ?: 0, it.ExternalEventID ?: 0, it.Name ?: "", it.Alias ?: "", it.Location ?: "",
                it.Description ?: "", it.Industry ?: "", it.City ?: "", it.State ?: "", it.Country ?: "",
                it.StartDate ?: "", it.EndDate ?: "", it.URL ?: "", it.IconURL ?: "", it.Keywords ?: "",
                it.Premium ?: false, it.ShortName ?: "", it.SplashImageName ?: ""
            )
        }
        // Runs only after the events have parsed; if it fails, the thrown ApiError discards the
        // events already read.
        val configuration = gson.fromJson(get(ApiUrlBuilder.getContainerSplashUrl()), Configuration::class.java)
        return ContainerEvents(events, configuration)
    }

    private fun get(url: String): String = apiFetcher.getSync(url = url, withAuth = false).use {
        // The body is read before the status check, so an error message carries the server's text,
        // e.g. "HTTP 500: …".
        val body = it.body?.string() ?: ""
        if (!it.isSuccessful) {
            throw ApiError(this, "HTTP ${it.code}: $body", "Unable to obtain events", url, it.code)
        }
        body
    }
}
