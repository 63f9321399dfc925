/*
 * Coroutine body that requests exhibitors, exhibitor categories, tracks and sessions by emitting
 * four actions in that order. Only the exhibitors and sessions requests carry the event id.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.business.eventDetails.tracks.TracksAction
import com.dradavia.personifyevents.utils.redux.ActionDispatcher

import kotlinx.coroutines.CoroutineScope

internal class EventDetailsSideEffectReloadEventDbLoadEventAdditionalDataJobClosure(
    private val eventId: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * This only emits actions and never uses the scope, so the loading is done by whatever handles
     * those actions.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS, eventId)
        ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES)

        ActionDispatcher.emit(TracksAction.OBTAIN_TRACKS)
        ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, eventId)
    }
}
