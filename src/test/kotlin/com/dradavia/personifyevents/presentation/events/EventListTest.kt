/*
 * Follows the event list from a failed first load through a retry, a search and opening an event.
 * It then comes back through the drawer to a list with a recent-events section, and finishes the
 * list on back. The API host is first set to an address where loading fails, and the server from
 * startStandIn starts only just before the retry tap.
 */
package com.dradavia.personifyevents.presentation.events

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc001")
class EventListTest {
    @Test
    fun startsOnTheListSearchesOpensAnEventAndComesBackToTheList() {
        ApiUrlBuilder.host = "http://127.0.0.1:1"
        // The details activity from startApp starts the list. The list is only created and
        // started, so the loading view is checked before resume.
        var list = next<EventListActivity>(startApp()).create().start()
        val loading = list.get().findViewById<View>(R.id.a_events_loading)
        val error = list.get().findViewById<View>(R.id.a_events_empty_state)
        assertTrue(loading.isVisible)
        list.postCreate(null).resume().visible()
        waitUntil { error.isVisible }
        assertEquals("Couldn't load the events. Tap to try again.", error.findViewById<TextView>(R.id.empty_state_title).text)
        assertFalse(loading.isVisible)

        val server = startStandIn()
        error.performClick()
        waitUntil { list.get().rows().isNotEmpty() }
        // The All events section title counts as a row.
        assertEquals(listOf("All events", "Dradavia Expo 2027", "Dradavia Summit 2027"), list.get().rows())
        assertFalse(error.isVisible || loading.isVisible)
        list.get().search("bayerischer")
        assertEquals(listOf("All events", "Dradavia Summit 2027"), list.get().rows())
        list.get().search("paris")
        // With no match, the same empty-state view shows a different title.
        assertEquals("No events found", error.findViewById<TextView>(R.id.empty_state_title).text)
        list.get().search("")
        // The search is cleared first so that the event's row exists to tap.
        list.get().tap("Dradavia Expo 2027")
        var event = next<EventDetailsActivity>(list).setup()
        event.get().waitForFirstPage()
        assertEquals(6373, store.obtainState<EventDetailsState>().eventId)

        event.get().tapDrawer("Events")
        list = next<EventListActivity>(event).setup()
        // After an event has been visited, the list has five rows: a Recent events section holding
        // that event, then the full list.
        waitUntil { list.get().rows().size == 5 }
        assertEquals(listOf("Recent events", "Dradavia Expo 2027", "All events", "Dradavia Expo 2027", "Dradavia Summit 2027"),
            list.get().rows())
        list.get().search("summit")
        // A section whose events all miss the query disappears together with its title.
        assertEquals(listOf("All events", "Dradavia Summit 2027"), list.get().rows())

        list.get().search("")
        list.get().tap("Dradavia Expo 2027")
        event = next<EventDetailsActivity>(list).setup()
        event.get().waitForFirstPage().onBackPressed()
        // Back from the details page also leads to a new list activity, built from the intent it
        // started.
        list = next<EventListActivity>(event).setup()
        waitUntil { list.get().rows().size == 5 }
        list.get().onBackPressed()
        assertTrue(list.get().isFinishing)
        server.stop()
    }
}
