/*
 * Tests ExhibitorsHelper and FilterHelper on three hand-built exhibitors and four category rows,
 * with no server. Search, favourites and featured work on the exhibitor list. The category rows
 * are grouped into categories with subcategories, flattened into list rows, counted into filters
 * and used by the custom filtering.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors

import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.Filter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterHelper
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorsHelper
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.database.eventData.exhibitors.ExhibitorCategoryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Exhibitor builds its search index with HtmlCompat, hence Robolectric
@RunWith(RobolectricTestRunner::class)
class ExhibitorsHelperTest {
    /**
     * Only the id, name, favorite, featured and city vary; the id also fills two more places and a
     * "B{id}" text, and the name also appears in bold.
     */
    private fun exhibitor(id: Int, name: String, favorite: Boolean? = null, featured: Boolean = false, city: String? = null) =
        Exhibitor(id, id, name, null, "B$id", null, featured, "<b>$name</b>", "Hall", null, id, null, null, null, null, null,
            null, null, city, null, null, null, favorite, null, null, null, null, null, null, null, null, null, null, null, null)

    private val exhibitors = listOf(
        exhibitor(1, "Acme Robotics", favorite = true, city = "Munich"),
        exhibitor(2, "Blue Harbor", featured = true, city = "Kansas City, MO"),
        exhibitor(3, "Cobalt", favorite = false, featured = true, city = "Paris")
    )

    /**
     * The last value of each row is an exhibitor id: Tech/Robots appears twice, for exhibitors 1
     * and 3, and the two rows merge into one subcategory.
     */
    private val categories = ExhibitorsHelper.buildCategories(listOf(
        ExhibitorCategoryItem(1, 10, "Tech", 11, "Robots", 1),
        ExhibitorCategoryItem(2, 20, "Services", 21, "Freight", 2),
        ExhibitorCategoryItem(3, 10, "Tech", 12, "Software", 3),
        ExhibitorCategoryItem(4, 10, "Tech", 11, "Robots", 3)
    ))

    private fun ids(list: List<Exhibitor>?) = list?.map { it.id }

    @Test
    fun searchesFavouritesAndFeatured() {
        // A leading space and upper case make no difference.
        assertEquals(listOf(1), ids(ExhibitorsHelper.filterExhibitors(exhibitors, " ROBOTICS")))
        // Found through the "B2" text given to exhibitor 2.
        assertEquals(listOf(2), ids(ExhibitorsHelper.filterExhibitors(exhibitors, "b2")))
        assertEquals(listOf(1, 2, 3), ids(ExhibitorsHelper.filterExhibitors(exhibitors, "")))
        assertNull(ExhibitorsHelper.filterExhibitors(null, "x"))
        // Only true counts as favourite; false and null do not.
        assertEquals(listOf(1), ids(ExhibitorsHelper.getFavoriteExhibitors(exhibitors)))
        assertEquals(listOf(2, 3), ids(ExhibitorsHelper.getFeaturedExhibitors(exhibitors)))
    }

    @Test
    fun groupsCategoryRows() {
        assertEquals(listOf("Tech", "Services"), categories.map { it.name })
        assertEquals(listOf(listOf(1, 3), listOf(3)), categories[0].subCategories.map { it.exhibitorIds })
        val items = ExhibitorsHelper.buildExhibitorCategoryListItemsProps(categories, exhibitors)
        // The rows flatten as Tech, Robots, Software, Services, Freight. Headers carry a groupId,
        // subcategories carry their parent's id, and isFirstItem marks the first header and the
        // first subcategory of each group.
        assertEquals(listOf(10, null, null, 20, null), items.map { it.groupId })
        assertEquals(listOf(null, 10, 10, null, 20), items.map { it.parentGroupId })
        assertEquals(listOf(0, 1, 2, 3, 4), items.map { it.flatIndex })
        assertEquals(listOf(true, true, false, false, true), items.map { it.isFirstItem })
        assertEquals(listOf(1, 3), ids(items[1].exhibitors))
    }

    @Test
    fun countsAndSubFilters() {
        assertEquals(1, FilterHelper.getFavoritesCount(exhibitors))
        assertEquals(2, FilterHelper.getFeaturedCount(exhibitors))
        assertNull(FilterHelper.getFeaturedCount(null))
        // Exhibitor 1 appears only in Tech rows, so Services gets no filter and Tech counts one.
        assertEquals(listOf("Tech" to "1"),
            FilterHelper.obtainCategoriesFilters(exhibitors.take(1), categories).map { it.name to it.value })
        // Cities come sorted by name, each with its count as text.
        assertEquals(listOf("Kansas City, MO" to "1", "Munich" to "1", "Paris" to "1"),
            FilterHelper.obtainCityFilter(exhibitors).map { it.name to it.value })
    }

    @Test
    fun filtersByCheckedItemsOnly() {
        // Builds a filter item named by the filter's stringValue, with the given value and checked
        // flag.
        fun item(filter: Filter, value: String, checked: Boolean = true) = FilterItem(filter.stringValue, value, checked, "")

        // An unchecked item filters nothing.
        assertEquals(listOf(1, 2, 3), ids(FilterHelper.getCustomFilteredExhibitors(exhibitors,
            listOf(item(Filter.Favorites, "1", checked = false)), categories)))
        // Checked items combine: featured gives 2 and 3, Tech gives 1 and 3, leaving 3.
        assertEquals(listOf(3), ids(FilterHelper.getCustomFilteredExhibitors(exhibitors,
            listOf(item(Filter.Featured, "2"), item(Filter.Categories, "Tech")), categories)))
        // a name holding the ", " separator matches whole, not by its parts
        assertEquals(listOf(1, 2), ids(FilterHelper.getCustomFilteredExhibitors(exhibitors,
            listOf(item(Filter.City, "Munich, Kansas City, MO")), categories)))
        assertNull(FilterHelper.getCustomFilteredExhibitors(null, listOf(item(Filter.Featured, "2")), categories))
    }
}
