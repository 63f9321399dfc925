/*
 * Runs the exhibitor and filter flows of event 6373 through the Store against a StubServer. Each
 * test object starts its own server; setUp sets the event up and loads the exhibitors and
 * categories, and the tests then dispatch actions and wait for the states to change. The filter
 * test passes the current filters and sub-filters inside each action and reads the results back
 * from FilterState.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors

import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsAction
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterAction
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.ExhibitorProps
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.Filter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterHelper
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateNavFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateSubFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorPref
import com.dradavia.personifyevents.setUpEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExhibitorsTest {
    /**
     * Started when JUnit makes the test object, so before setUp runs; tearDown stops it.
     */
    private val server = startStandIn()
    /**
     * These are getters, so each read takes the Store's current state.
     */
    private val state get() = store.obtainState<ExhibitorsState>()
    private val filterState get() = store.obtainState<FilterState>()

    @Before
    fun setUp() {
        setUpEvent(6373)
        ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS, 6373)
        ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES)
        // Both actions are posted, and waiting for both lists covers either order of arrival.
        waitUntil { state.exhibitors != null && state.categories != null }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun loadsExhibitorsAndCategoriesAndKeepsMarks() {
        assertEquals(8, state.exhibitors!!.size)
        assertEquals(listOf("Technology" to listOf("Robotics", "Software", "Hardware"), "Services" to listOf("Logistics", "Consulting", "Energy")),
            state.categories!!.map { c -> c.name to c.subCategories.map { it.name } })

        // Marks exhibitor 1003 with both flags set; the Store's copy and the stored row both show
        // them.
        ActionDispatcher.emit(ExhibitorsAction.EXHIBITOR_PREF_UPDATE, ExhibitorPref(6373, null, 1003, true, true))
        waitUntil { state.exhibitors!!.single { it.id == 1003 }.isFavorite == true }
        val row = ExhibitorsSideEffect.appDbStore.db!!.exhibitorPrefDao().selectAll().single { it.eventId == 6373 && it.exhibitorId == 1003 }
        assertTrue(row.isFavorite && row.isVisited)

        // emitSync dispatches at once, so the next line already sees the exhibitors cleared
        // without idling the looper.
        ActionDispatcher.emitSync(EventDetailsAction.CLEAN_EVENT_CONTEXT)
        assertNull(state.exhibitors)
        ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS, 6373)
        waitUntil { state.exhibitors != null }
        // The reload reads the stored preference back, so the mark outlives the cleared context.
        assertEquals(true, state.exhibitors!!.single { it.id == 1003 }.isVisited)
    }

    @Test
    fun filtersExhibitorsByCheckedAndClearedItems() {
        val props = ExhibitorProps(state.exhibitors, state.categories)
        val country = Filter.Country.stringValue
        fun filters() = filterState.filters!!
        fun subFilters() = filterState.subFilters!!
        // Filters the list held in props, taken once after set-up, by the filters now in
        // FilterState.
        fun filteredIds() = FilterHelper.getCustomFilteredExhibitors(props.exhibitorList, filters(), props.category)!!.map { it.id }
        fun emitAndWait(action: FilterAction, data: Any, until: () -> Boolean) {
            ActionDispatcher.emit(action, data)
            waitUntil(condition = until)
        }

        emitAndWait(FilterAction.OBTAIN_FILTERS, props) { filterState.filters != null }
        val values = filters().associate { it.name to it.value }
        // The counts are text: 3 featured, 5 with a brand and 2 with show specials; Country stays
        // empty until a country is checked.
        assertEquals(listOf("3", "5", "2", ""), listOf(Filter.Featured, Filter.HasBrand, Filter.HasShowSpecials, Filter.Country).map { values[it.stringValue] })

        emitAndWait(FilterAction.OBTAIN_SUB_FILTERS_BY_KEY, UpdateSubFilter(country, subFilters = subFilters())) { filterState.subFilterList != null }
        val countries = filterState.subFilterList!!
        // Countries come sorted by name with their counts, 1 + 2 + 1 + 4, summing to 8, the
        // exhibitor count.
        assertEquals(listOf("Canada" to "1", "Germany" to "2", "Japan" to "1", "United States" to "4"), countries.map { it.name to it.value })

        // check Germany, then "Has Products"
        emitAndWait(FilterAction.UPDATE_SUB_FILTER_BY_KEY, UpdateSubFilter(country, countries[1].copy(isChecked = true), subFilters())) {
            // Checking a country changes only the sub-filter list; UPDATE_NAV_FILTER then copies
            // the checked names into the Country filter.
            subFilters().getValue(country).any { it.isChecked }
        }
        emitAndWait(FilterAction.UPDATE_NAV_FILTER, UpdateNavFilter(country, filters(), subFilters(), props)) { filters().any { it.isChecked } }
        assertEquals("Germany", filters().single { it.name == country }.value)
        // Germany's count of 2 matches these two exhibitors.
        assertEquals(listOf(1003, 1007), filteredIds())
        // With Germany checked, Hall B's sub-filter counts 1.
        assertEquals("1", subFilters().getValue(Filter.Halls.stringValue).single { it.name == "Hall B" }.value)

        val products = filters().single { it.name == Filter.HasProducts.stringValue }
        emitAndWait(FilterAction.UPDATE_FILTER, UpdateFilter(filters(), products, subFilters(), props)) { filters().count { it.isChecked } == 2 }
        // Has Products is a second checked filter and narrows Germany's two exhibitors to 1003.
        assertEquals(listOf(1003), filteredIds())

        // clear the countries
        emitAndWait(FilterAction.CLEAR_SUB_FILTER_BY_KEY, UpdateSubFilter(country, subFilters = subFilters())) {
            // Clearing unchecks every country in the sub-filter list.
            subFilters().getValue(country).none { it.isChecked }
        }
        // The Country filter turns unchecked, leaving Has Products as the only checked filter.
        emitAndWait(FilterAction.UPDATE_NAV_FILTER, UpdateNavFilter(country, filters(), subFilters(), props)) { filters().count { it.isChecked } == 1 }
        // Has Products alone gives three exhibitors.
        assertEquals(listOf(1001, 1003, 1005), filteredIds())
    }
}
