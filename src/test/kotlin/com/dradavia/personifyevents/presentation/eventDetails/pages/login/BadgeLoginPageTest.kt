/*
 * Logs into event 6373 by badge number from the drawer's Log In item, using the LoginPageSupport
 * helpers. An empty badge gives a field error, and a badge number returns to the exhibitors page.
 * After that, the same menu item opens the logout page, and logging out leads back to the login
 * page.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeLoginPageTest {
    @Test
    fun publicEventLogsInByBadgeFromTheMenuAndLogsOut() {
        val server = startStandIn()
        val activity = startEvent(6373)
        activity.waitFor(R.id.a_event_details_nav_exhibitors)
        activity.tapMenu("Log In")
        assertEquals(R.id.a_event_details_all_login, activity.page)
        // On this login page the drawer stays unlocked, unlike the locked one in LoginPageTest.
        assertFalse(activity.drawerLocked)

        // Pressing login with the badge field still empty.
        activity.click(R.id.login)
        assertEquals("Please enter your badge number.", activity.fieldError(R.id.badgeNumber))
        activity.type(R.id.badgeNumber, "100101")
        activity.click(R.id.login)
        activity.waitFor(R.id.a_event_details_nav_exhibitors)

        activity.tapMenu("Log In")
        // Once logged in, the same menu title leads to the logout page instead of login.
        assertEquals(R.id.a_event_details_logout, activity.page)
        activity.click(R.id.a_event_details_f_logout_button)
        activity.waitFor(R.id.a_event_details_nav_exhibitors)
        activity.tapMenu("Log In")
        assertEquals(R.id.a_event_details_all_login, activity.page)
        server.stop()
    }
}
