/*
 * Declares suspending network calls for analytics: getting a user id, getting a session id for a
 * user and database, and tracking an event.
 */
package com.dradavia.personifyevents.api.analytics

import com.dradavia.personifyevents.api.analytics.model.Event
import retrofit2.Response

interface IAnalyticsFetcher {

    suspend fun getSessionId(userId: String, dbGuid: String): Response<String>

    suspend fun trackEvent(
        userId: String,
        sessionId: String,
        dbGuid: String,
        analyticEvent: Event,
        eventId: String
    ): String

    suspend fun getUserId(): Response<String>
}
