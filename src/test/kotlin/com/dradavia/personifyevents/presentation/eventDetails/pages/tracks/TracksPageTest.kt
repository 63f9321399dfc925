/*
 * Runs through the Sessions section of the event that openApp opens. It checks the three tabs, one
 * chip per day, and search over sessions and tracks, including the empty and cleared states. It
 * then uses the top bar on the session details page and opens a track's own session list. Pages
 * are found in the pager by type, not by position, through lambdas that look them up again on each
 * use.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

import android.app.AlarmManager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsViewWithFilters
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView.TracksView
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TracksPageTest {
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun tracksSessionsAndSessionDetails() {
        val activity = openApp("Sessions").get()
        val pager = { activity.findViewById<ViewPager>(R.id.a_event_details_f_tracks_view_pager) }
        val sessions = { pager().children.first { it is SessionsViewWithFilters } }
        val tracks = { pager().children.first { it is TracksView } }
        waitUntil { idle(); texts(sessions()).isNotEmpty() }
        assertEquals(listOf("Tracks", "Sessions", "My Itinerary"), (0..2).map { activity.tabLayout.getTabAt(it)!!.text })

        // A chip per day, the nearest to today (the sample is in 2027: the first) selected
        val chips = sessions().findViewById<RadioGroup>(R.id.sessionDateButtonsGroup)
        // Three days in the sample give three chips, and the checked chip's label puts the weekday
        // and the date on two lines.
        assertEquals(3, chips.childCount)
        assertEquals("Wednesday\nMar 10", chips.findViewById<RadioButton>(chips.checkedRadioButtonId).text)
        assertEquals(listOf("Opening Keynote: Automation in 2027", "Scaling Cloud Platforms", "Supply Chains After the Pandemic Decade"), texts(sessions()))
        // The second chip switches the list to the second day's sessions.
        chips.getChildAt(1).performClick()
        idle()
        assertEquals(listOf("Robots and People", "Edge AI Workshop", "Funding Your Startup"), texts(sessions()))
        // The search drops the selected day: the nearest one left shows
        activity.search("cloud")
        assertEquals(listOf("Scaling Cloud Platforms"), texts(sessions()))
        activity.search("zzz")
        // When nothing matches, the empty state shows its own title instead of rows.
        assertEquals(listOf("No sessions found"), texts(sessions(), R.id.empty_state_title))
        // cleared before the typed query's search runs: that search doesn't come back
        activity.searchView.setQuery("zzzz", false)
        activity.search("")
        // An empty list of empty-state titles means the empty state is hidden, since texts skips
        // views that are not shown.
        assertEquals(listOf<String>(), texts(sessions(), R.id.empty_state_title))

        // Session details: Favorite (with its reminder), Rate, Map it
        sessions().tap("Opening Keynote: Automation in 2027")
        val page = activity.page
        assertEquals(listOf("Opening Keynote: Automation in 2027", "2027-03-10", "09:00 AM - 10:00 AM", "Room: Keynote Hall"),
            listOf(R.id.session_details_view_name, R.id.session_details_view_date, R.id.session_details_view_time, R.id.session_details_view_room).flatMap { texts(page, it) })
        // tab(i) is the click target inside the i-th top-bar item; the checks below show the order
        // is Favorite, Map it, Rate.
        val tab = { i: Int -> page.findViewById<ViewGroup>(R.id.top_bar).getChildAt(i).findViewById<View>(R.id.c_top_bar_tab_action_container) }
        tab(0).performClick()
        // Favoriting from the details page schedules the reminder, the only alarm in this test's
        // fresh app.
        waitUntil { idle(); shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size == 1 }
        tab(2).performClick()
        idle()
        // Rate starts an outside activity on the event's survey address; nextStartedActivity takes
        // that intent off the record.
        assertEquals("https://survey.eventhub.example/rate/6373", shadowOf(activity.application).nextStartedActivity.dataString)
        tab(1).performClick()
        idle()
        // Map it navigates to the map details, passing the map id and the marker position as
        // arguments.
        assertEquals(R.id.a_event_details_nav_map_details, activity.destination)
        assertEquals(listOf(1, 600, 700), listOf("MapId", "MarkerX", "MarkerY").map { activity.arg(it) })
        // There are two back presses: the first leaves the map details, the second leaves the
        // session details and returns to the tabs.
        activity.onBackPressed()
        activity.onBackPressed()
        idle()

        // Tracks: filtered by the search; a track opens its sessions
        activity.tabLayout.getTabAt(0)!!.select()
        idle()
        val name = R.id.a_event_details_f_tracks_list_item_name
        assertEquals(listOf("Keynotes", "Technology", "Business"), texts(tracks(), name))
        activity.search("zzz")
        assertEquals(listOf("No tracks found"), texts(tracks(), R.id.empty_state_title))
        activity.search("edge")
        // The track name does not contain the query, so tracks are matched on more than their
        // name.
        assertEquals(listOf("Technology"), texts(tracks(), name))
        tracks().tap("Technology", name)
        waitUntil { idle(); texts(activity.page).isNotEmpty() }
        // A track opens a page that is titled with the track's name and lists its sessions.
        assertEquals("Technology", activity.toolbar.title)
        assertEquals(listOf("Scaling Cloud Platforms"), texts(activity.page))
    }
}
