package com.dradavia.personifyevents.business.eventDetails

import kotlinx.coroutines.CoroutineScope

internal class EventDetailsSideEffectSetupEventLoadEventDataJobClosure1x1x3 () : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventDetailsSideEffect.obtainInterfaces()
    }
}
