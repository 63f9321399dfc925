/*
 * Contract for suspending retrieval of an event's ad settings, which may be null.
 */
package com.dradavia.personifyevents.api.ad

import com.dradavia.personifyevents.api.ad.model.AdSettings

interface IAdFetcher {
    suspend fun fetchAdSettings(eventId: Int): AdSettings?
}
