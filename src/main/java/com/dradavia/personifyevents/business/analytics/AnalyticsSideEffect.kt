/*
 * Sets up analytics ids in the background and sends tracked events once they exist. setUpAnalytics
 * starts one async job that fetches the user id and then the session id. trackEvent captures the
 * current event's settings and waits on that job before sending, so SET_UP_ANALYTICS must come
 * before TRACK_EVENT.
 */
package com.dradavia.personifyevents.business.analytics

import com.dradavia.personifyevents.api.analytics.IAnalyticsFetcher
import com.dradavia.personifyevents.api.analytics.model.Event
import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.presentation.analytics.AnalyticEvent
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Store
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object AnalyticsSideEffect : BaseSideEffect() {

    private val analyticsFetcher: IAnalyticsFetcher get() = F.get()

    private val eventDetailsState: EventDetailsState get() = F.get<Store>().obtainState()

    // The analytics user id and session id of the current event, once set up
    private var ids: Deferred<Pair<String, String>>? = null

    /**
     * Catches failures of the tracking coroutines, including one rethrown by ids.await(), and
     * hands them to handleError.
     */
    private val handler = CoroutineExceptionHandler { _, e -> handleError(e) }

    fun route(action: IAction, data: Any?) {
        when (action) {
            AnalyticsAction.SET_UP_ANALYTICS -> setUpAnalytics()
            // data must be an AnalyticEvent, or the cast throws ClassCastException.
            AnalyticsAction.TRACK_EVENT -> trackEvent(data as AnalyticEvent)
            else -> Unit
        }
    }

    fun setUpAnalytics() {
        val dbGuid = eventDetailsState.getSetting(EventSettingType.DbGuid).orEmpty()
        // Each call replaces ids, so later events wait on the newest set-up. A failed set-up stays
        // in the Deferred and makes each later trackEvent fail until the next set-up.
        ids = GlobalScope.async {
            // A null body, as on a non-2xx status, becomes an empty id.
            val userId = analyticsFetcher.getUserId().body().orEmpty()
            userId to analyticsFetcher.getSessionId(userId, dbGuid).body().orEmpty()
        }
    }

    // Waits for the set-up; events tracked before any set-up are dropped
    fun trackEvent(analyticEvent: AnalyticEvent) {
        // Copied to a local, so the launched coroutine keeps this Deferred even if a new set-up
        // replaces the field.
        val ids = ids ?: return
        val dbGuid = eventDetailsState.getSetting(EventSettingType.DbGuid).orEmpty()
        val eventId = eventDetailsState.eventId?.toString().orEmpty()
        val event = with(analyticEvent) {
            Event(action, value.orEmpty(), category, details.orEmpty(), valueString.orEmpty(), label.orEmpty(),
                futureReferrer.orEmpty())
        }
        GlobalScope.launch(handler) {
            val (userId, sessionId) = ids.await()
            analyticsFetcher.trackEvent(userId, sessionId, dbGuid, event, eventId)
        }
    }
}
