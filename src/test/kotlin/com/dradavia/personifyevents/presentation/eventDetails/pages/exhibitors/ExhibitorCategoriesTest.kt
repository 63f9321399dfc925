/*
 * Follows in-app links through ExhibitorDetailsFragment.handleUrl to the exhibitors page and
 * checks which category groups are expanded, by reading the visible texts in order. A link naming
 * a sub-category opens its parent category and that sub-category with its exhibitors, and opening
 * an exhibitor and going back keeps that state. A later link naming only a category replaces the
 * earlier expansion.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.net.Uri
import android.widget.ExpandableListView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.ExhibitorDetailsFragment
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ExhibitorCategoriesTest {
    @Test
    fun aLinkToASubCategoryOpensTheCategoriesWithItExpandedAndALaterCategoryLinkOnlyItsCategory() {
        val server = startStandIn()
        val app = startApp()
        app.tap("Acme Robotics")
        // a link in the exhibitor's info
        (app.page as ExhibitorDetailsFragment).handleUrl(Uri.parse("a2z://exhibitors?subcategory=12"), null)
        // idle runs the queued navigation before the page is read.
        idle()
        assertEquals(R.id.a_event_details_nav_exhibitors, app.pageId)
        assertEquals(listOf("TECHNOLOGY", "Robotics", "Software", "Nordlicht Systems GmbH", "Booth: A110, A112", "Maple Leaf Analytics",
            "Booth: A120", "Startup Nest", "Booth: B220", "Hardware", "SERVICES", "Logistics", "Consulting", "Energy"), app.texts())

        app.tap("Startup Nest")
        assertEquals(R.id.a_event_details_nav_exhibitor_details, app.pageId)
        assertEquals("Startup Nest", app.texts()[3])
        app.back()
        assertEquals(R.id.a_event_details_nav_exhibitors, app.pageId)
        // The opened exhibitor is still at index 7 after going back, so the sub-category stayed
        // expanded.
        assertEquals("Startup Nest", app.texts()[7])

        // a later link to a category selects it alone: the earlier link's sub-category stays closed
        app.back()
        (app.page as ExhibitorDetailsFragment).handleUrl(Uri.parse("a2z://exhibitors?category=2"), null)
        idle()
        assertEquals(listOf("TECHNOLOGY", "Robotics", "Software", "Hardware", "SERVICES", "Logistics", "Consulting", "Energy"), app.texts())
        // Flat position 4 counts TECHNOLOGY and its three sub-categories first, so the selected
        // group is SERVICES.
        assertEquals(4, app.page.requireView().findViewById<ExpandableListView>(R.id.a_event_details_exhibitors_category_list).selectedItemPosition)
        server.stop()
    }
}
