package com.dradavia.personifyevents.business.eventDetails.navigation

import android.os.Bundle
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import com.dradavia.personifyevents.database.eventData.navigation.NavigationPageType

/**
 * Maps the event's navigation rows (menu item id = NavigationItem.navId) to the destinations of the event screen
 */
object NavigationHelper {
    /** The "Events" item that container builds add to the menu: back to the event list */
    val eventsPage = page(Int.MAX_VALUE, "Events", NavigationPageType.Undefined)

    /** The page shown when the event has no visible page */
    val noAvailablePagesPage = page(Int.MAX_VALUE - 1, "", NavigationPageType.NoPages)

    private fun page(navId: Int, name: String, type: NavigationPageType) =
        NavigationItem(navId, navId, name, true, 0, type, false, "", "", "")

    private fun destinationOf(type: NavigationPageType, isLoggedIn: Boolean): Int = when (type) {
        NavigationPageType.Exhibitors -> R.id.a_event_details_nav_exhibitors
        NavigationPageType.Maps -> R.id.a_event_details_nav_maps
        NavigationPageType.Tracks -> R.id.a_event_details_nav_tracks
        NavigationPageType.Speakers -> R.id.a_event_details_nav_speakers
        NavigationPageType.Products -> R.id.a_event_details_nav_products
        NavigationPageType.PressRelease -> R.id.a_event_details_nav_press_releases
        NavigationPageType.ShowSpecials -> R.id.a_event_details_nav_show_specials
        NavigationPageType.NativeContent -> R.id.a_event_details_nav_native_content
        NavigationPageType.VideoGallery -> R.id.a_event_details_nav_media_library
        NavigationPageType.Buzz -> R.id.a_event_details_nav_notifications
        NavigationPageType.Event -> R.id.nav_a_event_details
        NavigationPageType.Login -> if (isLoggedIn) R.id.a_event_details_logout else R.id.a_event_details_all_login
        else -> R.id.a_event_details_nav_no_pages
    }

    /** The visible pages in menu order */
    fun filterMenuItems(pages: List<NavigationItem>?): List<NavigationItem>? =
        pages?.filter { it.isVisible && it.type != NavigationPageType.Undefined }?.sortedBy { it.sortOrder }

    /** The destination of a menu item */
    fun getNavIdByMenuItemId(menuItemId: Int, pages: List<NavigationItem>, isLoggedIn: Boolean): Int {
        if (menuItemId == eventsPage.navId) return R.id.nav_a_events
        val type = pages.firstOrNull { it.navId == menuItemId }?.type ?: NavigationPageType.NoPages
        return destinationOf(type, isLoggedIn)
    }

    /** The menu item a destination belongs to, or null for pages outside the menu (details pages) */
    fun getPageNavId(destinationId: Int, pages: List<NavigationItem>?, bundle: Bundle?): Int? {
        val candidates = pages.orEmpty().filter {
            destinationOf(it.type, true) == destinationId || destinationOf(it.type, false) == destinationId
        }
        // several pages of one type (native content, events) differ by the id their bundle carries
        val bundleValues = bundle?.keySet()?.map { bundle.get(it)?.toString() }.orEmpty()
        return (candidates.firstOrNull { it.additionalInfo in bundleValues } ?: candidates.firstOrNull())?.navId
    }

    fun getPageNavIdByPageType(type: NavigationPageType, pages: List<NavigationItem>): Int? =
        pages.firstOrNull { it.type == type }?.navId

    fun getPageNavName(navId: Int, pages: List<NavigationItem>): String =
        pages.firstOrNull { it.navId == navId }?.name ?: ""
}
