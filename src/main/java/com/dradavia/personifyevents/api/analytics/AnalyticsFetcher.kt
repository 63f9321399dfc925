/*
 * Calls the analytics endpoints through a Retrofit service: first to get a user id for the device,
 * then a session id for that user, then to record events under both.
 */
package com.dradavia.personifyevents.api.analytics

import android.content.Context
import android.provider.Settings
import com.dradavia.personifyevents.api.RetrofitService
import com.dradavia.personifyevents.api.analytics.model.Event
import com.lanreren.appformembers.Utils.Extensions.toAnalyticsDateFormat
import java.util.Date
import retrofit2.Response
import retrofit2.await
import retrofit2.awaitResponse

class AnalyticsFetcher(private val context: Context) : IAnalyticsFetcher {

    /**
     * A getter, so createForAnalytics is called on every access rather than once.
     */
    private val service: RetrofitService get() = RetrofitService.createForAnalytics()

    /**
     * The device's ANDROID_ID identifies the user; "0" is sent when it is unavailable.
     */
    override suspend fun getUserId(): Response<String> =
        service.getUserID(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "0")
            .awaitResponse()

    /**
     * The whole response is returned, so callers see the status, and a null body on failure.
     */
    override suspend fun getSessionId(userId: String, dbGuid: String): Response<String> =
        service.getSessionID(userId, dbGuid, "Android", "", platformId, "", context.packageName).awaitResponse()

    /**
     * The timestamp is taken when this call runs, not when the event happened; await throws on a
     * non-2xx status.
     */
    override suspend fun trackEvent(
        userId: String,
        sessionId: String,
        dbGuid: String,
        analyticEvent: Event,
        eventId: String
    ): String = service.trackEvent(
        currentPage = analyticEvent.currentPage,
        referrer = analyticEvent.referrer,
        userTrackerId = userId,
        sessionTrackerId = sessionId,
        applicationId = dbGuid,
        eventID = eventId,
        activityCategory = analyticEvent.activityCategory,
        activityName = analyticEvent.activity,
        activityValue = analyticEvent.value,
        timeStamp = Date().toAnalyticsDateFormat(),
        strActivityValue = analyticEvent.valueString,
        platformId = platformId
    ).await()

    companion object {
        private const val platformId = "Android"
    }
}
