package com.dradavia.personifyevents.business.events.model

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.api.event.model.EventMetaApi

object EventsHelper {
    // Never empty (the caller loads it with GlideUrl): without the event in the list, the event's "icon" image
    fun getEventIcon(eventId: Int, events: List<EventMetaApi>?): String =
        events?.firstOrNull { it.EventID == eventId }?.IconURL?.takeIf { it.isNotEmpty() }
            ?: ApiUrlBuilder.getEventImgUrl(eventId, "icon")
}
