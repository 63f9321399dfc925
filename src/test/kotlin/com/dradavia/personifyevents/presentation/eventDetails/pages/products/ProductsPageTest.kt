/*
 * Covers the products page: the list and its search filter, including the empty message when
 * nothing matches. It then opens a product's details with its exhibitor and booth links. Back from
 * the exhibitor returns to the product details, and the booth link opens the hall's map with the
 * location marker shown.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.products

import android.view.View
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.maps.*
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProductsPageTest {
    @Test
    fun productsListSearchAndDetailsWithExhibitorAndBoothLinks() {
        val server = startStandIn()
        val activity = startEventScreen()
        activity.openDrawerItem("Products")
        // Only the number of shown texts is checked for the full list.
        assertEquals(10, activity.pageView.texts().size)
        // The query is set without submitting; idle then lets the list refilter.
        activity.searchView.setQuery("sakura", false)
        idle()
        // Each product's name is followed by its exhibitor's name, so one exhibitor can appear
        // twice.
        assertEquals(listOf("Sakura One", "Sakura Devices", "Sakura Mini", "Sakura Devices"), activity.pageView.texts())
        activity.searchView.setQuery("zzz", false)
        idle()
        assertEquals(listOf("No products found"), activity.pageView.texts())
        // Clearing the query brings back the full list before a product is tapped.
        activity.searchView.setQuery("", false)
        idle()

        activity.pageView.tap("ArmBot X2")
        assertEquals(R.id.a_event_details_nav_product_details, activity.page)
        assertEquals(listOf("ArmBot X2", "Six-axis collaborative robot arm", "Acme Robotics", "A101"), activity.pageView.texts())
        activity.pageView.tap("Acme Robotics")
        assertEquals(R.id.a_event_details_nav_exhibitor_details, activity.page)
        assertEquals(1001, activity.pageArgs?.getInt("ExhibitorId"))

        // Back from exhibitor details returns to the product details, where the booth label A101
        // is tapped.
        activity.onBackPressed()
        idle()
        activity.pageView.tap("A101")
        assertEquals(R.id.a_event_details_nav_map_details, activity.page)
        assertEquals("Hall A", activity.toolbar.title)
        // Polls until the map shows the location marker for the booth.
        waitUntil { activity.findViewById<View>(R.id.a_event_details_f_map_details_view_location_marker_img).isShown }
        server.stop()
    }
}
