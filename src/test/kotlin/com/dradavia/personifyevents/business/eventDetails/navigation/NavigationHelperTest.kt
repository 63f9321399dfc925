/*
 * Checks how NavigationHelper filters pages into the drawer menu and maps menu item ids to
 * navigation destinations and back, using a small fixed list of NavigationItem pages built by
 * page.
 */
package com.dradavia.personifyevents.business.eventDetails.navigation

import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import com.dradavia.personifyevents.database.eventData.navigation.NavigationPageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationHelperTest {
    /**
     * navId fills both of the first two constructor arguments, and the type name becomes the
     * title; info fills the last argument, which native content pages use to carry a content id.
     */
    private fun page(navId: Int, type: NavigationPageType, sortOrder: Int, isVisible: Boolean = true, info: String = "") =
        NavigationItem(navId, navId, "$type", isVisible, sortOrder, type, false, "", "", info)

    /**
     * The pages are listed out of sort order and include a hidden page (4) and an Undefined page
     * (5), so the menu test checks the sorting and both exclusions together.
     */
    private val pages = listOf(
        page(3, NavigationPageType.NativeContent, 3, info = "7"), page(1, NavigationPageType.Login, 1),
        page(2, NavigationPageType.NativeContent, 2, info = "5"), page(4, NavigationPageType.Buzz, 4, isVisible = false),
        page(5, NavigationPageType.Undefined, 5)
    )

    @Test
    fun menuShowsTheVisibleKnownPagesInOrder() {
        assertEquals(listOf(1, 2, 3), NavigationHelper.filterMenuItems(pages)!!.map { it.navId })
    }

    @Test
    fun menuItemsLeadToTheirDestinations() {
        assertEquals(R.id.a_event_details_all_login, NavigationHelper.getNavIdByMenuItemId(1, pages, false))
        // The last argument flips the Login item between its login and logout destinations.
        assertEquals(R.id.a_event_details_logout, NavigationHelper.getNavIdByMenuItemId(1, pages, true))
        assertEquals(R.id.nav_a_events, NavigationHelper.getNavIdByMenuItemId(NavigationHelper.eventsPage.navId, pages, false))
        assertEquals(R.id.a_event_details_nav_no_pages,
            NavigationHelper.getNavIdByMenuItemId(NavigationHelper.noAvailablePagesPage.navId, pages, false))
    }

    @Test
    fun aDestinationBelongsToTheMenuItemItsBundleNames() {
        val contentId = bundleOf("ContentId" to 7)
        // ContentId 7 matches page 3, whose info is "7", and not page 2 with "5"; an exhibitor
        // details destination matches no menu page, so the result is null.
        assertEquals(3, NavigationHelper.getPageNavId(R.id.a_event_details_nav_native_content, pages, contentId))
        assertNull(NavigationHelper.getPageNavId(R.id.a_event_details_nav_exhibitor_details, pages, contentId))
    }
}
