/*
 * Runs a private event's e-mail login. The page opens locked, with no navigation icon and no badge
 * field, and checks for an empty password and a malformed address before sending anything. A wrong
 * password shows the returned error, and the test then goes through forgot-password and back. It
 * logs in, logs out and logs in again. Finally a second activity for the same event opens straight
 * on exhibitors.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.dispatchedActions
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Event 6374 opens in the container build (a premium build opens only its own event), as from the event list */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc001")
class LoginPageTest {
    @Test
    fun privateEventLogsInByEmailResetsThePasswordLogsOutAndSkipsTheLoginOnceLoggedIn() {
        val server = startStandIn()
        val activity = startEvent(6374)
        activity.waitFor(R.id.a_event_details_all_login)
        // Before login the drawer is locked closed and the toolbar shows no navigation icon.
        assertTrue(activity.drawerLocked)
        assertNull(activity.toolbar.navigationIcon)
        // This login page has no badge field at all.
        assertNull(activity.findViewById(R.id.badgeNumber))
        assertEquals("Log in to see your schedule and the attendee-only pages.", activity.text(R.id.loginDescription))

        activity.type(R.id.email, "dana.fox@example.com")
        activity.click(R.id.login)
        // A well-formed address with an empty password gives only the password error.
        assertEquals("Please enter your password.", activity.fieldError(R.id.password))
        activity.type(R.id.email, "dana.fox")
        activity.type(R.id.password, "wrong")
        activity.click(R.id.login)
        // The malformed address is rejected even though a password is filled in now.
        assertEquals("Please enter a valid e-mail address.", activity.fieldError(R.id.email))
        // START_LOGIN was never dispatched, so both failures were caught before any login started.
        assertFalse("START_LOGIN" in dispatchedActions())

        activity.type(R.id.email, "dana.fox@example.com")
        activity.click(R.id.login)
        // The address and password pass the local checks; the error arrives later, hence the
        // polling.
        waitUntil { activity.text(R.id.a_event_details_f_login_error) == "We could not find your registration for this event." }

        activity.click(R.id.forgotPassword)
        activity.waitFor(R.id.a_event_details_forgot_password)
        activity.type(R.id.a_event_details_f_forgot_password_email, "dana.fox@example.com")
        activity.click(R.id.a_event_details_f_forgot_password_send)
        waitUntil { activity.text(R.id.a_event_details_f_forgot_password_result) == "We have sent you an e-mail to reset your password." }
        // Back from forgot-password returns to the login page.
        activity.onBackPressed()
        activity.waitFor(R.id.a_event_details_all_login)

        // Types both fields and waits for exhibitors; used again at the second login after logout.
        val login = {
            activity.type(R.id.email, "dana.fox@example.com")
            activity.type(R.id.password, "summit2027")
            activity.click(R.id.login)
            activity.waitFor(R.id.a_event_details_nav_exhibitors)
        }
        login()
        // Both must hold after login: the drawer is unlocked and the navigation icon is present.
        assertFalse(activity.drawerLocked || activity.toolbar.navigationIcon == null)

        activity.tapMenu("Log In")
        assertEquals(R.id.a_event_details_logout, activity.page)
        activity.click(R.id.a_event_details_f_logout_button)
        activity.waitFor(R.id.a_event_details_all_login)
        // Logging out locks the drawer again.
        assertTrue(activity.drawerLocked)

        login()
        // A new activity for the same event opens straight on exhibitors, so the login outlives
        // the first activity.
        startEvent(6374).waitFor(R.id.a_event_details_nav_exhibitors)
        server.stop()
    }
}
