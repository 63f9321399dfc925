/*
 * Starts a sync of the given event through EventDetailsSideEffect.syncEvent.
 */
package com.dradavia.personifyevents.business.eventDetails

internal class EventDetailsSideEffectStartSyncClosure(
    private val eventId: Int
) : () -> Unit {
    override fun invoke() {
        EventDetailsSideEffect.syncEvent(eventId)
    }
}
