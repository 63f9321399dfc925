package com.dradavia.personifyevents.business.eventDetails

import kotlinx.coroutines.CoroutineScope

internal class EventDetailsSideEffectSyncEventClosure1x1x1(
    private val eventId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventDetailsSideEffect.reloadEventDb(eventId)
    }
}
