/*
 * Suspend block, usable as a launch body, that runs obtainAd for the event id fixed at
 * construction.
 */
package com.dradavia.personifyevents.business.eventDetails

import kotlinx.coroutines.CoroutineScope

internal class EventDetailsSideEffectSetupEventObtainAdClosure (private val eventId: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventDetailsSideEffect.obtainAd(eventId)
    }
}
