/*
 * Computes the counts and sub-filter lists for the exhibitor filter screen and applies the checked
 * filters to the exhibitor list. The get...Count functions return null for a null list; otherwise
 * they count exhibitors by a flag or by a positive count field. The obtain... functions build
 * unchecked FilterItems whose value is a count as text. getCustomFilteredExhibitors keeps the
 * exhibitors that satisfy all checked items, dispatching on each item's name through matches. For
 * the flag and "Has" filters, matches uses the same predicate as the count, so the count equals
 * what that filter alone would keep.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorCategory
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor

object FilterHelper {

    /**
     * isFavorite is nullable; null counts as not a favorite.
     */
    fun getFavoritesCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { it.isFavorite == true }

    fun getFeaturedCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { it.isUpgradedLevel }

    fun getHasBrandCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { hasBrand(it) }

    /**
     * A null count is treated as zero, so only exhibitors with at least one press release are
     * counted.
     */
    fun getPressReleasesCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { (it.pressReleaseCount ?: 0) > 0 }

    fun getProductCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { (it.productCount ?: 0) > 0 }

    fun getShowSpecialCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { (it.showSpecialCount ?: 0) > 0 }

    fun getVideoCount(exhibitors: List<Exhibitor>?): Int? = exhibitors?.count { (it.videoCount ?: 0) > 0 }

    // One item per category holding some of the exhibitors, valued with their count
    fun obtainCategoriesFilters(exhibitors: List<Exhibitor>, categories: List<ExhibitorCategory>?): List<FilterItem> =
        categories.orEmpty().mapNotNull { category ->
            val count = exhibitors.count { isInCategory(it, category) }
            // Categories matching no exhibitor are dropped; the item's value is the count as text,
            // e.g. "12".
            if (count > 0) FilterItem(category.name, count.toString(), false, FilterHeader.NoHeader.stringValue) else null
        }

    fun obtainMapFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.mapName }

    fun obtainHallsFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.hallName }

    fun obtainPavilionsFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.pavilionName }

    fun obtainSubExpoFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.subExpoName }

    fun obtainUpgradeLevelsFilter(exhibitors: List<Exhibitor>): List<FilterItem> =
        countValues(exhibitors) { it.upgradeLevel?.toString() }

    fun obtainCityFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.city }

    fun obtainStateFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.state }

    fun obtainCountryFilter(exhibitors: List<Exhibitor>): List<FilterItem> = countValues(exhibitors) { it.country }

    /**
     * Gives an empty list when key has no sub-filter list.
     */
    fun getCheckedListByKey(key: String, subFilters: Map<String, List<FilterItem>>): List<FilterItem> =
        subFilters[key].orEmpty().filter { it.isChecked }

    // The exhibitors that pass every checked filter
    fun getCustomFilteredExhibitors(
        exhibitors: List<Exhibitor>?,
        filters: List<FilterItem>?,
        categories: List<ExhibitorCategory>?
    ): List<Exhibitor>? {
        val checked = filters.orEmpty().filter { it.isChecked }
        // With no list or nothing checked, the input is returned as it came, including null.
        if (exhibitors == null || checked.isEmpty()) return exhibitors
        // Checked items combine with AND, so an exhibitor must match every one; inside one
        // navigable item, the names in value are alternatives.
        return exhibitors.filter { exhibitor -> checked.all { matches(exhibitor, it, categories) } }
    }

    private fun matches(exhibitor: Exhibitor, item: FilterItem, categories: List<ExhibitorCategory>?): Boolean =
        when (item.name) {
            Filter.Favorites.stringValue -> exhibitor.isFavorite == true
            Filter.Featured.stringValue -> exhibitor.isUpgradedLevel
            Filter.HasBrand.stringValue -> hasBrand(exhibitor)
            Filter.HasPressRelease.stringValue -> (exhibitor.pressReleaseCount ?: 0) > 0
            Filter.HasProducts.stringValue -> (exhibitor.productCount ?: 0) > 0
            Filter.HasShowSpecials.stringValue -> (exhibitor.showSpecialCount ?: 0) > 0
            Filter.HasVideos.stringValue -> (exhibitor.videoCount ?: 0) > 0
            // The exhibitor must belong to at least one category whose name is among the checked
            // names.
            Filter.Categories.stringValue -> categories.orEmpty()
                .any { isListed(it.name, item.value) && isInCategory(exhibitor, it) }
            Filter.Maps.stringValue -> isListed(exhibitor.mapName, item.value)
            Filter.Halls.stringValue -> isListed(exhibitor.hallName, item.value)
            Filter.Pavilions.stringValue -> isListed(exhibitor.pavilionName, item.value)
            Filter.SubExpos.stringValue -> isListed(exhibitor.subExpoName, item.value)
            // The level is compared as decimal text, the same form obtainUpgradeLevelsFilter uses
            // for names.
            Filter.UpgradeLevels.stringValue -> isListed(exhibitor.upgradeLevel?.toString(), item.value)
            Filter.City.stringValue -> isListed(exhibitor.city, item.value)
            Filter.State.stringValue -> isListed(exhibitor.state, item.value)
            Filter.Country.stringValue -> isListed(exhibitor.country, item.value)
            else -> true
        }

    // Whether [name] is one of the ", "-joined checked names; names holding ", " still match, and so do their ", "-separated
    // parts (e.g. "Acme" when "Acme, Inc" is checked), which the joined value can't tell apart from names checked alone
    private fun isListed(name: String?, joinedNames: String): Boolean =
        !name.isNullOrBlank() && ", $joinedNames, ".contains(", $name, ")

    /**
     * An exhibitor is in a category when any of its sub-categories lists the exhibitor's id; a
     * category without sub-categories holds nobody.
     */
    private fun isInCategory(exhibitor: Exhibitor, category: ExhibitorCategory): Boolean =
        category.subCategories.any { it.exhibitorIds.contains(exhibitor.id) }

    /**
     * Null or blank brand text means no brand.
     */
    private fun hasBrand(exhibitor: Exhibitor): Boolean = !exhibitor.brands.isNullOrBlank()

    /**
     * Null and blank values are dropped, then the names are counted and sorted by case-sensitive
     * String order. For example, cities [Paris, null, "", Berlin, Paris] give Berlin "1" then
     * Paris "2".
     */
    private fun countValues(exhibitors: List<Exhibitor>, field: (Exhibitor) -> String?): List<FilterItem> =
        exhibitors.mapNotNull(field)
            .filter { it.isNotBlank() }
            .groupingBy { it }
            .eachCount()
            .toSortedMap()
            .map { (name, count) -> FilterItem(name, count.toString(), false, FilterHeader.NoHeader.stringValue) }
}
