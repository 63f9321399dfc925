/*
 * Walks the exhibitors filter page: groups with counts, a country sub-list with selection and
 * Clear, combined filters that narrow both the list and the counts, search on top of the filtered
 * list, and clearing back to every exhibitor. It ends by driving FilterExpandableAdapter directly,
 * rebinding one holder between the headed group and the headerless one. This checks how that
 * holder looks and reacts to a click.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterExpandableAdapter
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterExpandableItem
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterExpandableTypeAdapterViewProps
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ExhibitorsFilterTest {
    @Test
    fun filtersWithCountsAndSubFiltersShowsTheFilteredListAndClears() {
        val server = startStandIn()
        val app = startApp()
        // Collects the texts of checked checkboxes that are shown on the current page; hidden
        // views are skipped.
        fun checked() = app.page.requireView().descendants().filter { it is CheckBox && it.isChecked && it.isShown }.map { (it as CheckBox).text.toString() }.toList()
        // Booth lines are dropped, so only section letters and exhibitor names remain.
        fun list() = app.texts(R.id.exhibitors_list).filterNot { it.startsWith("Booth") }

        app.tap("Filter")
        assertEquals(R.id.a_event_details_nav_exhibitors_filter, app.pageId)
        assertEquals(listOf("Featured", "3", "Exhibitor Content", "Categories", "Has Brands", "5", "Has Press Releases", "3",
            "Has Products", "3", "Has Show Specials", "2", "Has Videos", "3", "Booth Details", "Halls", "Maps", "Pavilions", "Sub-Expos",
            "Upgrade Levels", "Company Details", "State", "Country"), app.texts())

        app.tap("Country")
        assertEquals("Country", app.toolbar.title)
        // Each country is followed by its exhibitor count.
        assertEquals(listOf("Canada", "1", "Germany", "2", "Japan", "1", "United States", "4"), app.texts())
        app.tap("Japan")
        assertEquals(listOf("Japan"), checked())
        // Clear is searched for only inside the toolbar.
        app.tap("Clear", app.findViewById(R.id.toolbar))
        assertEquals(listOf<String>(), checked())
        app.tap("Germany")
        app.back()
        // The chosen country then shows just after the Country row on the main filter page.
        assertEquals("Germany", app.texts().let { it[it.indexOf("Country") + 1] })
        app.tap("Has Products")
        assertEquals(listOf("Has Products"), checked())
        // With Germany chosen, Has Products counts 1 instead of 3, so each count reflects the
        // other active filters.
        assertEquals("1", app.texts().let { it[it.indexOf("Has Products") + 1] })

        app.back()
        assertEquals(R.id.a_event_details_nav_exhibitors, app.pageId)
        // Germany plus Has Products leaves one exhibitor under its section letter.
        assertEquals(listOf("N", "Nordlicht Systems GmbH"), list())
        // the search narrows the filtered list too
        val search = app.findViewById<SearchView>(R.id.search_input)
        search.setQuery("robot", false)
        // The 500 passed to idle gives the search time to settle before the list is read.
        idle(500)
        // The query and the filters together match nothing, so the empty state shows.
        assertEquals(listOf("No exhibitors found"), app.texts(R.id.event_details_f_exhibitors_list_empty_state))
        search.setQuery("", false)
        idle()
        assertEquals(listOf("N", "Nordlicht Systems GmbH"), list())

        // Filter again, then Clear
        app.tap("Filter")
        app.tap("Filter")
        assertEquals(R.id.a_event_details_nav_exhibitors_filter, app.pageId)
        app.tap("Clear", app.findViewById(R.id.toolbar))
        assertEquals(listOf<String>(), checked())
        app.back()
        // Once the filters are cleared, all 15 entries come back, section letters and names
        // together.
        assertEquals(15, list().size)

        // A filter row recycled between a headed group and the group without a header
        val toggled = mutableListOf<FilterExpandableItem>()
        val adapter = FilterExpandableAdapter()
        // Item 0 has an empty header key, making it the group without a header; item 1 is expanded
        // under Booth Details. The callback collects every toggled item.
        adapter.applyProps(FilterExpandableTypeAdapterViewProps(listOf(FilterExpandableItem(headerKey = ""),
            FilterExpandableItem(headerKey = "Booth Details", shouldExpand = true, isExpanded = true))) { toggled += it })
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 1)
        adapter.onBindViewHolder(holder, 0)
        // Bound last to the headerless item, the click toggles nothing.
        holder.linearLayout.performClick()
        assertEquals(listOf<FilterExpandableItem>(), toggled)
        adapter.onBindViewHolder(holder, 1)
        // Rebinding to the headed item shows its header again, so the recycled holder does not
        // keep the hidden state.
        assertEquals(View.VISIBLE, holder.headerLayout.visibility)
        server.stop()
    }
}
