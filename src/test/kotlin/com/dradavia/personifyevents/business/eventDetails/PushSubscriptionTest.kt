/*
 * Follows push subscription across two set-ups of event 6373, first without a stored token and
 * then with one, and finally through an unsubscribe.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.business.appSettings.model.AppSettingType
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.appData.AppSetting
import com.dradavia.personifyevents.dispatchedActions
import com.dradavia.personifyevents.setUpEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushSubscriptionTest {

    @Test
    fun setupSubscribesWithTheStoredTokenAndUnsubscribeRemovesIt() {
        val server = startStandIn()
        setUpEvent(6373)
        // No Firebase token is stored yet, so subscribing fails, reports an error and sends the
        // server no subscription.
        waitUntil(15000) { "SUBSCRIBE_TO_NOTIFICATIONS_FAIL" in dispatchedActions() }
        waitUntil { "SEND_ERROR" in dispatchedActions() }
        assertTrue(server.subscriptions().isEmpty())

        // Storing a token under the FirebaseMessagingToken key is what lets the next set-up
        // subscribe.
        F.get<AppDbStore>().db!!.appSettingsDao()
            .insert(AppSetting(AppSettingType.FirebaseMessagingToken.toString(), "token-1"))
        setUpEvent(6373)
        waitUntil { "SUBSCRIBE_TO_NOTIFICATIONS_SUCCESS" in dispatchedActions() }
        // The server holds exactly the stored token.
        assertEquals(listOf("token-1"), server.subscriptions().map { it.token })

        ActionDispatcher.emit(EventDetailsAction.UNSUBSCRIBE_FROM_NOTIFICATIONS)
        waitUntil { "UNSUBSCRIBE_FROM_NOTIFICATIONS_SUCCESS" in dispatchedActions() }
        // Unsubscribing removes the token's entry from the server.
        assertTrue(server.subscriptions().isEmpty())
    }
}
