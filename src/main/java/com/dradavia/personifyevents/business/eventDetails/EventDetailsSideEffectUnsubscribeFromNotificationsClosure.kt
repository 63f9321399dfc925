/*
 * Unsubscribes the device from the current event's push notifications by sending a blocking DELETE
 * with the messaging token and database id. It then emits a success or fail action according to
 * the HTTP status. The event id comes from the Store, the DbGuid from the event database and the
 * token from the app settings table.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.appSettings.model.AppSettingType
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.Store
import com.lanreren.appformembers.Utils.Extensions.toJson
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.generic.instance

internal class EventDetailsSideEffectUnsubscribeFromNotificationsClosure : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used, and the request blocks whatever thread runs this.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val eventId = F.serviceLocator!!.instance<Store>().obtainState<EventDetailsState>().eventId
        val dbGuid = EventDetailsSideEffect.eventDbStore.settings.findAll()
            .firstOrNull { it.type == EventSettingType.DbGuid }?.value
            ?: ""
        // Throws NullPointerException when db is null.
        val token = EventDetailsSideEffect.appDbStore.db!!.appSettingsDao().selectAll()
            .firstOrNull { it.key == AppSettingType.FirebaseMessagingToken.toString() }?.value
            ?: ""

        // The event id travels as an EventId header. A null id is sent as the text "null", and a
        // missing DbGuid or token as "".
        val response = EventDetailsSideEffect.apiFetcher.deleteSync(
            mapOf(Pair("EventId", eventId.toString())), ApiUrlBuilder.getPushNotificationUrl(),
            json = mapOf(
                Pair("Token", token),
                Pair("DBGuid", dbGuid),
                Pair("DeviceType", "Android")
            ).toJson(),
            withAuth = true
        )

        if (response.isSuccessful) {
            ActionDispatcher.emit(EventDetailsAction.UNSUBSCRIBE_FROM_NOTIFICATIONS_SUCCESS)
        } else {
            ActionDispatcher.emit(EventDetailsAction.UNSUBSCRIBE_FROM_NOTIFICATIONS_FAIL)
        }
    }
}
