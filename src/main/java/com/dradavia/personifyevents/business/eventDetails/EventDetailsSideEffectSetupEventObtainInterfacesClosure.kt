/*
 * Suspend block, usable as a launch body, that runs the shared obtainInterfaces step and ignores
 * its scope.
 */
package com.dradavia.personifyevents.business.eventDetails

import kotlinx.coroutines.CoroutineScope

internal class EventDetailsSideEffectSetupEventObtainInterfacesClosure () : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventDetailsSideEffect.obtainInterfaces()
    }
}
