package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.widget.CheckBox
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ExhibitorsFilterJobTest {
    @Test
    fun filtersWithCountsAndSubFiltersShowsTheFilteredListAndClears() {
        val server = startStandIn()
        val app = startApp()
        fun checked() = app.page.requireView().descendants().filter { it is CheckBox && it.isChecked && it.isShown }.map { (it as CheckBox).text.toString() }.toList()
        fun list() = app.texts(R.id.exhibitors_list).filterNot { it.startsWith("Booth") }

        app.tap("Filter")
        assertEquals(R.id.a_event_details_nav_exhibitors_filter, app.pageId)
        assertEquals(listOf("Featured", "3", "Exhibitor Content", "Categories", "Has Brands", "5", "Has Press Releases", "3",
            "Has Products", "3", "Has Show Specials", "2", "Has Videos", "3", "Booth Details", "Halls", "Maps", "Pavilions", "Sub-Expos",
            "Upgrade Levels", "Company Details", "State", "Country"), app.texts())

        app.tap("Country")
        assertEquals("Country", app.toolbar.title)
        assertEquals(listOf("Canada", "1", "Germany", "2", "Japan", "1", "United States", "4"), app.texts())
        app.tap("Japan")
        assertEquals(listOf("Japan"), checked())
        app.tap("Clear", app.findViewById(R.id.toolbar))
        assertEquals(listOf<String>(), checked())
        app.tap("Germany")
        app.back()
        assertEquals("Germany", app.texts().let { it[it.indexOf("Country") + 1] })
        app.tap("Has Products")
        assertEquals(listOf("Has Products"), checked())
        assertEquals("1", app.texts().let { it[it.indexOf("Has Products") + 1] })

        app.back()
        assertEquals(R.id.a_event_details_nav_exhibitors, app.pageId)
        assertEquals(listOf("N", "Nordlicht Systems GmbH"), list())

        // Filter again, then Clear
        app.tap("Filter")
        app.tap("Filter")
        assertEquals(R.id.a_event_details_nav_exhibitors_filter, app.pageId)
        app.tap("Clear", app.findViewById(R.id.toolbar))
        assertEquals(listOf<String>(), checked())
        app.back()
        assertEquals(15, list().size)
        server.stop()
    }
}
