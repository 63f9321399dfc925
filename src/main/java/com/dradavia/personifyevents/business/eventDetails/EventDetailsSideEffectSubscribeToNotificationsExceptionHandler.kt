/*
 * Serves as the coroutine exception handler for notification subscription. On an uncaught
 * exception it emits SUBSCRIBE_TO_NOTIFICATIONS_FAIL and then hands the exception to
 * EventDetailsSideEffect.handleError. The context key is supplied by the caller.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EventDetailsSideEffectSubscribeToNotificationsExceptionHandler constructor(
    key: CoroutineContext.Key<*>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ActionDispatcher.emit(EventDetailsAction.SUBSCRIBE_TO_NOTIFICATIONS_FAIL)
        EventDetailsSideEffect.handleError(exception)
    }
}
