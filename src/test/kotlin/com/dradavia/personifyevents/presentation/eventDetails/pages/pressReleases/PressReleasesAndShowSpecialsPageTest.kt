/*
 * Checks press releases and show specials. It counts the list's texts, then opens a release's
 * details with its exhibitor name and booth label. The booth label opens map details with BoothId
 * 1003. It then opens show specials and a special's details, whose exhibitor link opens exhibitor
 * details with ExhibitorId 1005.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.pressReleases

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.maps.*
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PressReleasesAndShowSpecialsPageTest {
    @Test
    fun listsOpenDetailsWhoseLinksOpenTheBoothMapAndTheExhibitor() {
        val server = startStandIn()
        val activity = startEventScreen()
        activity.openDrawerItem("Press Releases")
        // Only the number of shown texts is checked for the list.
        assertEquals(6, activity.pageView.texts().size)
        activity.pageView.tap("Nordlicht opens a Frankfurt region")
        assertEquals(R.id.a_event_details_nav_press_releases_details, activity.page)
        assertEquals(
            listOf("Nordlicht opens a Frankfurt region", "A third data centre for Nordlicht Cloud.", "Nordlicht Systems GmbH", "A110"),
            activity.pageView.texts()
        )
        // Tapping the booth label climbs to the nearest view with a click listener.
        activity.pageView.tap("A110")
        assertEquals(R.id.a_event_details_nav_map_details, activity.page)
        assertEquals(1003, activity.pageArgs?.getInt("BoothId"))

        // The drawer opens show specials directly from the map details page.
        activity.openDrawerItem("Show Specials")
        assertEquals(listOf("20% off HarborTrack", "Blue Harbor Logistics", "Free Mini with every One", "Sakura Devices"),
            activity.pageView.texts())
        activity.pageView.tap("Free Mini with every One")
        assertEquals(R.id.a_event_details_nav_show_special_details, activity.page)
        activity.pageView.tap("Sakura Devices")
        assertEquals(R.id.a_event_details_nav_exhibitor_details, activity.page)
        assertEquals(1005, activity.pageArgs?.getInt("ExhibitorId"))
        server.stop()
    }
}
