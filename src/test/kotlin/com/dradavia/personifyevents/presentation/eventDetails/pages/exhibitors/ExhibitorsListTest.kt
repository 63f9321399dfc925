/*
 * Drives the exhibitors list from start to finish through the helpers in ExhibitorsPages. It
 * checks the full list with its section letters, then toggles the Favorites and Featured chips and
 * runs searches. Finally it stars one exhibitor and checks that the star and the Favorites filter
 * survive closing and rebuilding the activity. startApp and closeApp share one private controller,
 * so closeApp must come after a startApp.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.view.View
import androidx.appcompat.widget.SearchView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ExhibitorsListTest {
    @Test
    fun listsSearchesFiltersByChipsAndKeepsTheStarAfterReopening() {
        val server = startStandIn()
        var app = startApp()
        // Booth texts are dropped, so only section letters and names remain; app is a var, so
        // list() and emptyState() read the rebuilt activity after the restart.
        fun list() = app.texts(R.id.exhibitors_list).filterNot { it.startsWith("Booth") }
        fun emptyState() = app.texts(R.id.event_details_f_exhibitors_list_empty_state)
        val all = listOf("A", "Acme Robotics", "B", "Blue Harbor Logistics", "G", "Greenfield Consulting", "K", "Kraftwerk Energy AG",
            "M", "Maple Leaf Analytics", "N", "Nordlicht Systems GmbH", "S", "Sakura Devices", "Startup Nest")
        // Without an id the page's texts begin with the three chips, then the list in layout
        // order.
        assertEquals(listOf("Filter", "Favorites", "Featured") + all, app.texts().filterNot { it.startsWith("Booth") })

        app.tap("Favorites")
        assertEquals(listOf("No exhibitors"), emptyState())
        app.tap("Featured")
        assertEquals(listOf("A", "Acme Robotics", "B", "Blue Harbor Logistics", "S", "Sakura Devices"), list())
        // A second tap clears the Featured chip again, bringing back every exhibitor.
        app.tap("Featured")
        assertEquals(all, list())

        val search = app.findViewById<SearchView>(R.id.search_input)
        search.setQuery("robot", false)
        // Advances main-looper time by 500 ms, so work posted up to that far ahead by the query
        // change runs before the check.
        idle(500)
        assertEquals(listOf("A", "Acme Robotics"), list())
        search.setQuery("nothing like it", false)
        idle(500)
        assertEquals(listOf("No exhibitors found"), emptyState())
        // Clearing the query needs only idle() at zero delay before the full list is back.
        search.setQuery("", false)
        idle()
        assertEquals(all, list())

        // the star of Maple Leaf Analytics
        fun star() = app.row("Maple Leaf Analytics").findViewById<View>(R.id.exhibitors_list_item_star)
        assertFalse(star().isSelected)
        star().performClick()
        // Polls, because the star is not yet selected once performClick returns.
        waitUntil { star().isSelected }
        app.tap("Favorites")
        assertEquals(listOf("M", "Maple Leaf Analytics"), list())

        // reopening the app keeps it
        closeApp()
        // A new controller builds a new activity, and star() and list() now read it through app.
        app = startApp()
        // The star is already selected in the new activity, so the favourite outlives the
        // destroyed one.
        assertTrue(star().isSelected)
        app.tap("Favorites")
        assertEquals(listOf("M", "Maple Leaf Analytics"), list())
        server.stop()
    }
}
