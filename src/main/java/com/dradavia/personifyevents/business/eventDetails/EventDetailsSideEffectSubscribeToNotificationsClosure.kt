/*
 * Registers this device for an event's push notifications. It reads the event's DbGuid setting,
 * polls the app settings database for the messaging token, and then posts both to the push
 * notification endpoint. It reports the outcome as a SUBSCRIBE_TO_NOTIFICATIONS success or fail
 * action.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.appSettings.model.AppSettingType
import com.dradavia.personifyevents.business.error.ErrorAction
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.error.AppError
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.Logger
import com.lanreren.appformembers.Utils.Extensions.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class EventDetailsSideEffectSubscribeToNotificationsClosure(
    private val eventId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing DbGuid setting is sent as an empty string, not treated as an error.
        val dbGuid = EventDetailsSideEffect.eventDbStore.settings.findAll()
            .firstOrNull { it.type == EventSettingType.DbGuid }?.value
            ?: ""

        var token = ""
        var triesCounter = 0
        // Ten tries at one second each give the roughly ten-second limit named in the error
        // message.
        val maxTries = 10
        val delayMills = 1000L
        // Polls the app settings database until the messaging token appears or the tries run out
        val getTokenFromDb = scope.async {
            while (token.isEmpty() && triesCounter < maxTries) {
                Logger.logMsg(this, "<<<DEV>>> Try to get token with try: ${triesCounter + 1}")
                // The !! throws if the app database isn't open, which ends the polling with an
                // exception.
                token = EventDetailsSideEffect.appDbStore.db!!.appSettingsDao().selectAll()
                    .firstOrNull { it.key == AppSettingType.FirebaseMessagingToken.toString() }?.value
                    ?: ""
                // The delay also runs after a successful read: a token found on the third try
                // exits after about three seconds, with triesCounter at 3.
                delay(delayMills)
                triesCounter++
            }
        }
        getTokenFromDb.await()

        // An empty token here means all ten tries failed, so both a fail action and an error
        // report are emitted.
        if (token.isEmpty()) {
            ActionDispatcher.emit(EventDetailsAction.SUBSCRIBE_TO_NOTIFICATIONS_FAIL)
            ActionDispatcher.emit(
                ErrorAction.SEND_ERROR,
                AppError("Couldn't obtain notification token from app settings database in 10 seconds")
            )
        } else {
            // The event id goes in the first map, while the token, DbGuid and device type form the
            // JSON body; the request is authenticated.
            val response = EventDetailsSideEffect.apiFetcher.postSync(
                mapOf(Pair("EventId", eventId.toString())), ApiUrlBuilder.getPushNotificationUrl(),
                json = mapOf(
                    Pair("Token", token),
                    Pair("DBGuid", dbGuid),
                    Pair("DeviceType", "Android")
                ).toJson(),
                withAuth = true
            )

            // Any unsuccessful HTTP status emits only the fail action, with no error report.
            if (response.isSuccessful) {
                ActionDispatcher.emit(EventDetailsAction.SUBSCRIBE_TO_NOTIFICATIONS_SUCCESS)
            } else {
                ActionDispatcher.emit(EventDetailsAction.SUBSCRIBE_TO_NOTIFICATIONS_FAIL)
            }
        }
    }
}
