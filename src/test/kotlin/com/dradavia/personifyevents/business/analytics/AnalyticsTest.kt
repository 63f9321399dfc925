/*
 * Sets event 6373 up, tracks one analytic event through the Store and reads back, field by field,
 * what the StubServer received.
 */
package com.dradavia.personifyevents.business.analytics

import com.dradavia.personifyevents.presentation.analytics.AnalyticEvent
import com.dradavia.personifyevents.setUpEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    // The event's set-up sets analytics up (user and session ids); a tracked event then reaches the service
    @Test
    fun tracksAnEventOfTheSetUpEvent() {
        val server = startStandIn()
        // The finally block stops the server even when an assertion fails.
        try {
            setUpEvent(6373)
            val event = AnalyticEvent(action = "Load", category = "SessionSearch", label = "SessionList",
                details = detail("SessionSearch", "Keyword", "robots"))
            ActionDispatcher.emit(AnalyticsAction.TRACK_EVENT, event)
            waitUntil { server.trackedEvents().isNotEmpty() }
            val tracked = server.trackedEvents().single()
            // The details become the page, "SessionSearch?Keyword=robots", and the label becomes
            // the referrer; the application id is compared as it stands.
            assertEquals(
                listOf("Load", "SessionSearch", "SessionSearch?Keyword=robots", "SessionList", "6373", "6f2c1a9e-6373-4b1e-9c1d-0a5e3f7b6373"),
                listOf("activityName", "activityCategory", "currentPage", "referrer", "eventID", "applicationId").map { tracked[it] })
            // The tracker ids are made at set-up and differ from run to run, so only their
            // presence is checked.
            assertTrue(tracked.getValue("userTrackerId").isNotEmpty() && tracked.getValue("sessionTrackerId").isNotEmpty())
        } finally {
            server.stop()
        }
    }
}
