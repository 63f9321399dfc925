/*
 * When invoked with a scope, reloads the given event's database through
 * EventDetailsSideEffect.reloadEventDb; it does not use the scope.
 */
package com.dradavia.personifyevents.business.eventDetails

import kotlinx.coroutines.CoroutineScope

internal class EventDetailsSideEffectSyncEventClosure(
    private val eventId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventDetailsSideEffect.reloadEventDb(eventId)
    }
}
