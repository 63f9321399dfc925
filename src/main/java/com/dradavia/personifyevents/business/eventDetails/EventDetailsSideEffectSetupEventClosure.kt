/*
 * Points the shared event database store at the given event, then loads that event's data and
 * emits analytics setup, setup-success and notification-subscription actions. It is invoked with a
 * coroutine scope, and each coroutine it starts gets the errorHandler.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.business.analytics.AnalyticsAction
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class EventDetailsSideEffectSetupEventClosure(
    private val eventId: Int,
    private val errorHandler: CoroutineExceptionHandler
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The event's database is obtained before the store closes its current connection.
        val eventDatabase = EventDetailsSideEffect.obtainEventDatabase(eventId)

        with(EventDetailsSideEffect.eventDbStore) {
            // The store holds one connection, so the previous event's one is closed before the new
            // one opens.
            closeConnection()
            establishConnection(eventDatabase)
        }

        // The ad job is not awaited, so the success actions below can be emitted before the ad
        // finishes.
        scope.launch(errorHandler, block = EventDetailsSideEffectSetupEventObtainAdClosure(eventId))
        // Loads the event data in parallel jobs and waits until they are started
        val setupEvent = scope.async(errorHandler) {
            launch(errorHandler, block = EventDetailsSideEffectSetupEventObtainSettingsClosure())
            launch(errorHandler, block = EventDetailsSideEffectSetupEventObtainNavigationClosure())
            launch(errorHandler, block = EventDetailsSideEffectSetupEventObtainInterfacesClosure())
            launch(errorHandler, block = EventDetailsSideEffectSetupEventObtainMessageClosure())
        }
        // An async coroutine completes only after its launched children, so this returns once all
        // four loaders end.
        setupEvent.await()

        // SUBSCRIBE_TO_NOTIFICATIONS is emitted last, with the event id as its payload.
        ActionDispatcher.emit(AnalyticsAction.SET_UP_ANALYTICS)
        ActionDispatcher.emit(EventDetailsAction.SETUP_EVENT_SUCCESS)
        ActionDispatcher.emit(EventDetailsAction.SUBSCRIBE_TO_NOTIFICATIONS, eventId)
    }
}
