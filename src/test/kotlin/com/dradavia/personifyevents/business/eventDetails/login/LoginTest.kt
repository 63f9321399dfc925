/*
 * Drives badge login, logout, e-mail login and forgot-password through dispatched actions against
 * the server from startStandIn and event 6373, reading each result from LoginState in the store.
 * Each step builds on the one before it, so the test runs them in a fixed order. Stopping the
 * server comes last, so that only the final login fails.
 */
package com.dradavia.personifyevents.business.eventDetails.login

import com.dradavia.personifyevents.business.eventDetails.LoginType
import com.dradavia.personifyevents.business.eventDetails.login.model.LoginDetails
import com.dradavia.personifyevents.setUpEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.IDradaviaSharedPreference
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val state get() = store.obtainState<LoginState>()

    // Logs in and waits until the login is no longer in progress; the flag goes on, then off
    private fun login(details: LoginDetails): LoginState {
        val progress = mutableListOf<Boolean>()
        // Only changes under LOGIN_IN_PROGRESS are recorded, each as the flag read at that moment,
        // so [true, false] marks one full login round.
        val listener = { key: Any? -> if (key == LoginStateKey.LOGIN_IN_PROGRESS) progress.add(state.isLoginInProgress) }
        // The listener is subscribed before the emit; subscribing afterwards could miss the true
        // step and leave the wait unmatched.
        state.subscribe(listener)
        ActionDispatcher.emit(LoginAction.START_LOGIN, details)
        waitUntil { progress == listOf(true, false) }
        state.unsubscribe(listener)
        return state
    }

    @Test
    fun badgeAndEmailLoginLogoutForgotPasswordAndTheirErrors() {
        val server = startStandIn()
        val event = setUpEvent(6373)
        // The login steps below run only once the event setup has loaded its messages.
        waitUntil { event.messages != null }
        val prefs = F.get<IDradaviaSharedPreference>()

        val unknown = login(LoginDetails(badgeNumber = "999", loginType = LoginType.BADGE))
        assertEquals("We could not find your registration for this event.", unknown.error)
        assertNull(unknown.attendee)

        val attendee = login(LoginDetails(badgeNumber = "100101", loginType = LoginType.BADGE)).attendee!!
        assertEquals(501 to "Alice", attendee.contactDetail.contactId to attendee.contactDetail.firstName)
        assertEquals(6373, attendee.eventId)
        // A successful login leaves a preference entry keyed by the event id "6373"; the logout
        // below must remove it.
        assertTrue(prefs.contains("6373"))

        ActionDispatcher.emit(LoginAction.LOGOUT_USER)
        waitUntil { state.attendee == null }
        assertFalse(prefs.contains("6373"))

        val details = LoginDetails(email = "bob.chen@example.com", password = "secret42", loginType = LoginType.EMAIL)
        assertEquals(502, login(details).attendee!!.contactDetail.contactId)

        login(LoginDetails(email = "alice.martin@example.com", loginType = LoginType.FORGOT_PASSWORD))
        assertEquals("We have sent you an e-mail to reset your password.", state.forgotPasswordMessage)

        // With the server stopped, the last badge login fails as a request, and its error text
        // starts with the generic prefix.
        server.stop()
        assertTrue(login(LoginDetails(badgeNumber = "100101", loginType = LoginType.BADGE)).error!!.startsWith("There was an error"))
    }
}
