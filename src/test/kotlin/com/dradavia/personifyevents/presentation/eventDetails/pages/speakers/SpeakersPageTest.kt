/*
 * Opens Speakers with helpers from the tracks package and checks the speaker names, two searches
 * and the empty state. It then opens a speaker's details, checks the speaker's details text and
 * session titles, and taps a session, which must carry SessionId 7004. The server starts when
 * JUnit creates the test instance and is stopped in the @After method, so it stops even when an
 * assertion fails.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakers

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.*
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SpeakersPageTest {
    /**
     * Started during construction, before the test method runs.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsSearchesAndOpensSpeakersWithTheirSessions() {
        val activity = openApp("Speakers").get()
        val names = { texts(activity.page, R.id.a_event_details_f_speakers_list_item_name) }
        // Calling idle inside the predicate keeps the looper moving while polling for the first
        // names.
        waitUntil { idle(); names().isNotEmpty() }
        assertEquals(listOf("Dr. Maria Lopez", "Priya Natarajan, MBA", "James T. O'Neil"), names())
        activity.search("harbor")
        assertEquals(listOf("Priya Natarajan, MBA"), names())
        activity.search("zzz")
        assertEquals(listOf("No speakers found"), texts(activity.page, R.id.empty_state_title))
        // Clears the search so the full list is back before a name is tapped.
        activity.search("")

        activity.page.tap("Dr. Maria Lopez", R.id.a_event_details_f_speakers_list_item_name)
        assertEquals(R.id.a_event_details_nav_speaker_details, activity.destination)
        val sessions = { texts(activity.page, R.id.speaker_session_title) }
        // Polls, again idling each time, until the session titles appear.
        waitUntil { idle(); sessions().isNotEmpty() }
        assertEquals(listOf("Chief Technology Officer, Acme Robotics"), texts(activity.page, R.id.a_event_details_f_speakers_list_item_details))
        assertEquals(listOf("Opening Keynote: Automation in 2027", "Robots and People", "Closing Panel"), sessions())
        activity.page.tap("Robots and People", R.id.speaker_session_title)
        // The tapped session's arguments must carry SessionId 7004.
        assertEquals(7004, activity.arg("SessionId"))
    }
}
