/*
 * Builds and maintains the exhibitor filter screen's state as a side-effect handler: it turns an
 * incoming action and its payload into new filter lists and emits them back through
 * ActionDispatcher. The top-level list of FilterItem rows and a map of sub-filter lists keyed by
 * filter name travel together: each update receives both, derives new copies and emits
 * OBTAIN_FILTERS_SUCCESS and/or OBTAIN_SUB_FILTER_SUCCESS. Nothing is stored here between calls,
 * so every caller must pass the latest lists it received. After any change to checked state,
 * exhibitors are re-filtered through FilterHelper and every count is recomputed from the filtered
 * result.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter

import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.ExhibitorProps
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.Filter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterHeader
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterHelper
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateNavFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateSubFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorCategory
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IAction

object FilterSideEffect : BaseSideEffect() {

    /**
     * Payload types are fixed per action; a payload of the wrong type makes the `as` cast throw
     * ClassCastException. Any action not listed here is ignored.
     */
    fun route(action: IAction, data: Any?) {
        when (action) {
            FilterAction.OBTAIN_FILTERS -> obtainFilters(data as ExhibitorProps)
            FilterAction.OBTAIN_SUB_FILTERS_BY_KEY -> obtainSubFiltersByKey(data as UpdateSubFilter)
            FilterAction.UPDATE_FILTER -> updateFilter(data as UpdateFilter)
            FilterAction.UPDATE_NAV_FILTER -> updateNavFilter(data as UpdateNavFilter)
            FilterAction.UPDATE_SUB_FILTER_BY_KEY -> updateSubFilterByKey(data as UpdateSubFilter)
            FilterAction.CLEAR_SUB_FILTER_BY_KEY -> clearSubFilterByKey(data as UpdateSubFilter)
            else -> Unit
        }
    }

    /**
     * Builds the initial filters from the full exhibitor list, emitting the top-level list first
     * and then the sub-filter map. A null exhibitor list is treated as empty, so every count falls
     * to 0 and every sub-filter list comes from an empty input.
     */
    fun obtainFilters(exhibitorProps: ExhibitorProps) {
        val filterItemsList = ArrayList<FilterItem>()
        val subFiltersMap = LinkedHashMap<String, List<FilterItem>>()
        val exhibitors = exhibitorProps.exhibitorList ?: listOf()
        // FilterHelper counts are nullable; a null count becomes 0, so a row for that filter is
        // simply not shown.
        val favorites = FilterHelper.getFavoritesCount(exhibitorProps.exhibitorList) ?: 0
        val featured = FilterHelper.getFeaturedCount(exhibitorProps.exhibitorList) ?: 0
        val hasBrand = FilterHelper.getHasBrandCount(exhibitorProps.exhibitorList) ?: 0
        val hasPressReleases = FilterHelper.getPressReleasesCount(exhibitorProps.exhibitorList) ?: 0
        val hasProducts = FilterHelper.getProductCount(exhibitorProps.exhibitorList) ?: 0
        val hasShowSpecials = FilterHelper.getShowSpecialCount(exhibitorProps.exhibitorList) ?: 0
        val hasVideos = FilterHelper.getVideoCount(exhibitorProps.exhibitorList) ?: 0

        val categoriesFilters =
            FilterHelper.obtainCategoriesFilters(exhibitors, exhibitorProps.category)
        val mapFilters = FilterHelper.obtainMapFilter(exhibitors)
        val hallsFilters = FilterHelper.obtainHallsFilter(exhibitors)
        val pavilionFilters = FilterHelper.obtainPavilionsFilter(exhibitors)
        val subExpoFilter = FilterHelper.obtainSubExpoFilter(exhibitors)
        val upgradeLevelFilter = FilterHelper.obtainUpgradeLevelsFilter(exhibitors)
        val cityFilter = FilterHelper.obtainCityFilter(exhibitors)
        val stateFilter = FilterHelper.obtainStateFilter(exhibitors)
        val countryFilter = FilterHelper.obtainCountryFilter(exhibitors)

        // LinkedHashMap keeps this insertion order, so sub-filter lists are emitted in this key
        // order. Every key is stored even when its list is empty; the later update methods only
        // refresh keys already present in the map.
        subFiltersMap[Filter.Categories.stringValue] = categoriesFilters
        subFiltersMap[Filter.Maps.stringValue] = mapFilters
        subFiltersMap[Filter.Halls.stringValue] = hallsFilters
        subFiltersMap[Filter.Pavilions.stringValue] = pavilionFilters
        subFiltersMap[Filter.SubExpos.stringValue] = subExpoFilter
        subFiltersMap[Filter.UpgradeLevels.stringValue] = upgradeLevelFilter
        subFiltersMap[Filter.City.stringValue] = cityFilter
        subFiltersMap[Filter.State.stringValue] = stateFilter
        subFiltersMap[Filter.Country.stringValue] = countryFilter

        // Rows are appended in display order grouped by header: NoHeader counters first, then
        // ExhibitorContent, BoothDetails and CompanyDetails. updateFilter relies on Favorites,
        // when present, being the very first row.
        if (favorites > 0 || featured > 0) {
            // Counter rows carry their exhibitor count as a string, e.g. 12 favorites gives value
            // "12", and start unchecked.
            if (favorites > 0) filterItemsList.add(
                FilterItem(
                    Filter.Favorites.stringValue,
                    favorites.toString(),
                    false,
                    FilterHeader.NoHeader.stringValue
                )
            )
            if (featured > 0) filterItemsList.add(
                FilterItem(
                    Filter.Featured.stringValue,
                    featured.toString(),
                    false,
                    FilterHeader.NoHeader.stringValue
                )
            )
        }

        if (categoriesFilters.isNotEmpty() || hasBrand > 0 || hasPressReleases > 0 || hasProducts > 0 || hasShowSpecials > 0 || hasVideos > 0) {
            if (categoriesFilters.isNotEmpty()) {
                // Rows backed by a sub-filter list start with an empty value and pass true as the
                // fifth argument, unlike the counter rows; updateNavFilter later fills the value
                // with the checked sub-item names.
                filterItemsList.add(
                    FilterItem(
                        Filter.Categories.stringValue,
                        "",
                        false,
                        FilterHeader.ExhibitorContent.stringValue,
                        true
                    )
                )
            }
            if (hasBrand > 0) filterItemsList.add(
                FilterItem(
                    Filter.HasBrand.stringValue,
                    hasBrand.toString(),
                    false,
                    FilterHeader.ExhibitorContent.stringValue
                )
            )
            if (hasPressReleases > 0) filterItemsList.add(
                FilterItem(
                    Filter.HasPressRelease.stringValue,
                    hasPressReleases.toString(),
                    false,
                    FilterHeader.ExhibitorContent.stringValue
                )
            )
            if (hasProducts > 0) filterItemsList.add(
                FilterItem(
                    Filter.HasProducts.stringValue,
                    hasProducts.toString(),
                    false,
                    FilterHeader.ExhibitorContent.stringValue
                )
            )
            if (hasShowSpecials > 0) filterItemsList.add(
                FilterItem(
                    Filter.HasShowSpecials.stringValue,
                    hasShowSpecials.toString(),
                    false,
                    FilterHeader.ExhibitorContent.stringValue
                )
            )
            if (hasVideos > 0) filterItemsList.add(
                FilterItem(
                    Filter.HasVideos.stringValue,
                    hasVideos.toString(),
                    false,
                    FilterHeader.ExhibitorContent.stringValue
                )
            )
        }

        // Booth rows are added only when their sub-filter list has at least one entry, so an event
        // with no halls shows no Halls row.
        if (hallsFilters.isNotEmpty()) filterItemsList.add(
            FilterItem(
                Filter.Halls.stringValue,
                "",
                false,
                FilterHeader.BoothDetails.stringValue,
                true
            )
        )
        if (mapFilters.isNotEmpty()) filterItemsList.add(
            FilterItem(
                Filter.Maps.stringValue,
                "",
                false,
                FilterHeader.BoothDetails.stringValue,
                true
            )
        )
        if (pavilionFilters.isNotEmpty()) filterItemsList.add(
            FilterItem(
                Filter.Pavilions.stringValue,
                "",
                false,
                FilterHeader.BoothDetails.stringValue,
                true
            )
        )
        if (subExpoFilter.isNotEmpty()) filterItemsList.add(
            FilterItem(
                Filter.SubExpos.stringValue,
                "",
                false,
                FilterHeader.BoothDetails.stringValue,
                true
            )
        )
        if (upgradeLevelFilter.isNotEmpty()) filterItemsList.add(
            FilterItem(
                Filter.UpgradeLevels.stringValue,
                "",
                false,
                FilterHeader.BoothDetails.stringValue,
                true
            )
        )

        if (stateFilter.isNotEmpty() || countryFilter.isNotEmpty()) {
            if (stateFilter.isNotEmpty()) filterItemsList.add(
                FilterItem(
                    Filter.State.stringValue,
                    "",
                    false,
                    FilterHeader.CompanyDetails.stringValue,
                    true
                )
            )
            if (countryFilter.isNotEmpty()) filterItemsList.add(
                FilterItem(
                    Filter.Country.stringValue,
                    "",
                    false,
                    FilterHeader.CompanyDetails.stringValue,
                    true
                )
            )
        }
        // Both results go out on every call; listeners receive the row list before the sub-filter
        // map.
        ActionDispatcher.emit(FilterAction.OBTAIN_FILTERS_SUCCESS, filterItemsList)
        ActionDispatcher.emit(FilterAction.OBTAIN_SUB_FILTER_SUCCESS, subFiltersMap)

    }

    /**
     * Emits the stored list for the requested key, or null when the map is null or has no such
     * key.
     */
    fun obtainSubFiltersByKey(updateSubFilter: UpdateSubFilter) {
        ActionDispatcher.emit(
            FilterAction.OBTAIN_SUB_FILTER_BY_KEY_SUCCESS,
            updateSubFilter.subFilters?.get(updateSubFilter.subFilterKey)
        )
    }

    /**
     * Handles a tap on a counter row. Every row whose name matches the tapped item has its checked
     * state flipped; a null filter list yields an empty list rather than failing.
     */
    fun updateFilter(updateFilter: UpdateFilter) {
        val newList: MutableList<FilterItem> = updateFilter.filters?.map { filterItem ->
            if (filterItem.name == updateFilter.filterItem?.name) {
                filterItem.copy(isChecked = !filterItem.isChecked)
            } else {
                filterItem
            }
        }?.toMutableList() ?: mutableListOf()

        // The favorites count is taken from the unfiltered exhibitor list, so it reflects
        // favorites that may have been added or removed since the rows were built.
        val favoritesCount =
            FilterHelper.getFavoritesCount(updateFilter.exhibitorProps.exhibitorList) ?: 0

        // If favorites now exist but the row list has no Favorites row, one is inserted unchecked
        // at index 0 to keep it first.
        if (favoritesCount > 0 && newList.firstOrNull { it.name == Filter.Favorites.stringValue } == null) {
            newList.add(
                0,
                FilterItem(
                    Filter.Favorites.stringValue,
                    favoritesCount.toString(),
                    false,
                    FilterHeader.NoHeader.stringValue
                )
            )

            val updatedList = FilterHelper.getCustomFilteredExhibitors(
                updateFilter.exhibitorProps.exhibitorList,
                newList,
                updateFilter.exhibitorProps.category
            )
            val updatedFiltersList = getUpdatedFilterValues(updatedList, newList, updateFilter.exhibitorProps.category)

            ActionDispatcher.emit(FilterAction.OBTAIN_FILTERS_SUCCESS, updatedFiltersList)
            updateSubFiltersValues(
                updatedList ?: emptyList(),
                updateFilter.subFilters,
                updateFilter.exhibitorProps.category
            )

        } else {
            // Otherwise, when no favorites remain, an existing Favorites row is dropped; removing
            // index 0 relies on the invariant noted below.
            if (favoritesCount <= 0) {
                // Favorites is always kept as the first filter item
                if (newList.any { it.name == Filter.Favorites.stringValue }) newList.removeAt(0)
            }

            // Filtering uses the unfiltered exhibitor list with the updated rows, so counts
            // reflect all currently checked filters together.
            val updatedList = FilterHelper.getCustomFilteredExhibitors(
                updateFilter.exhibitorProps.exhibitorList,
                newList,
                updateFilter.exhibitorProps.category
            )

            val updatedFiltersList =
                getUpdatedFilterValues(updatedList, newList, updateFilter.exhibitorProps.category)
            ActionDispatcher.emit(FilterAction.OBTAIN_FILTERS_SUCCESS, updatedFiltersList)
            updateSubFiltersValues(
                updatedList ?: emptyList(),
                updateFilter.subFilters,
                updateFilter.exhibitorProps.category
            )
        }
    }

    /**
     * Recomputes the count shown on each counter row from the exhibitors that pass the checked
     * filters. The list passed in is filtered once more with the same rows before counting. Rows
     * backed by sub-filter lists, such as Categories or Halls, keep their current value unchanged;
     * a null row list returns null.
     */
    private fun getUpdatedFilterValues(
        updatedList: List<Exhibitor>?,
        updatedFilterList: List<FilterItem>?,
        category: List<ExhibitorCategory>?
    ): List<FilterItem>? {
        val updatedExhibitorsList =
            FilterHelper.getCustomFilteredExhibitors(updatedList, updatedFilterList, category)
        val updatedFiltersList = updatedFilterList?.map { filterItem ->
            when (filterItem.name) {
                // Calling toString on a nullable count yields the text "null" when the helper
                // returns null, rather than "0" as in obtainFilters.
                Filter.Favorites.stringValue -> filterItem.copy(value = FilterHelper.getFavoritesCount(updatedExhibitorsList).toString())
                Filter.Featured.stringValue -> filterItem.copy(value = FilterHelper.getFeaturedCount(updatedExhibitorsList).toString())
                Filter.HasPressRelease.stringValue -> filterItem.copy(
                    value = FilterHelper.getPressReleasesCount(
                        updatedExhibitorsList
                    ).toString()
                )

                Filter.HasProducts.stringValue -> filterItem.copy(
                    value = FilterHelper.getProductCount(
                        updatedExhibitorsList
                    ).toString()
                )

                Filter.HasBrand.stringValue -> filterItem.copy(
                    value = FilterHelper.getHasBrandCount(
                        updatedExhibitorsList
                    ).toString()
                )

                Filter.HasShowSpecials.stringValue -> filterItem.copy(
                    value = FilterHelper.getShowSpecialCount(
                        updatedExhibitorsList
                    ).toString()
                )

                Filter.HasVideos.stringValue -> filterItem.copy(value = FilterHelper.getVideoCount(updatedExhibitorsList).toString())
                else -> filterItem
            }
        }
        return updatedFiltersList
    }

    /**
     * Rebuilds the sub-filter map so each sub-item's count reflects the currently filtered
     * exhibitors, then emits it. A null map is emitted as null.
     */
    private fun updateSubFiltersValues(
        exhibitors: List<Exhibitor>,
        subFilters: Map<String, List<FilterItem>>?,
        category: List<ExhibitorCategory>?,
    ) {
        // A copy is edited so the caller's map is never changed.
        val subFiltersMap: MutableMap<String, List<FilterItem>>? = subFilters?.toMutableMap()
        // Only keys already in the map are reassigned, so replacing their values does not
        // structurally change the map while it is being iterated. Keys not handled below keep
        // their old list.
        val newSubFilters = subFiltersMap?.apply {
            subFiltersMap.forEach { (key, value) ->
                when (key) {
                    Filter.Categories.stringValue -> {
                        // The fresh list from FilterHelper supplies only counts; names, order and
                        // checked state come from the existing list.
                        this[key] = getSubFiltersWithUpdatedCount(
                            value,
                            FilterHelper.obtainCategoriesFilters(exhibitors, category)
                        )
                    }

                    Filter.Halls.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainHallsFilter(exhibitors)
                            )
                    }

                    Filter.Maps.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainMapFilter(exhibitors)
                            )
                    }

                    Filter.Pavilions.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainPavilionsFilter(exhibitors)
                            )
                    }

                    Filter.SubExpos.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainSubExpoFilter(exhibitors)
                            )
                    }

                    Filter.UpgradeLevels.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainUpgradeLevelsFilter(exhibitors)
                            )
                    }

                    Filter.City.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainCityFilter(exhibitors)
                            )
                    }

                    Filter.State.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainStateFilter(exhibitors)
                            )
                    }

                    Filter.Country.stringValue -> {
                        this[key] =
                            getSubFiltersWithUpdatedCount(
                                value,
                                FilterHelper.obtainCountryFilter(exhibitors)
                            )
                    }
                }
            }
        }

        // Only the sub-filter map is emitted here; callers emit the row list themselves
        // beforehand.
        ActionDispatcher.emit(
            FilterAction.OBTAIN_SUB_FILTER_SUCCESS,
            newSubFilters
        )
    }

    /**
     * Merges fresh counts into the existing sub-items by name, keeping old order and checked
     * state. For example old [A checked "5", B "3"] and new [A "2"] give [A checked "2", B "0"]; a
     * sub-item that no filtered exhibitor matches drops to "0" but stays visible. Names present
     * only in the new list are not added.
     */
    private fun getSubFiltersWithUpdatedCount(
        oldFilterList: List<FilterItem>,
        newFilterList: List<FilterItem>
    ): List<FilterItem> {
        val filterList: MutableList<FilterItem> = mutableListOf()
        oldFilterList.forEach { oldItem ->
            val newItem = newFilterList.firstOrNull { it.name == oldItem.name }
            if (newItem != null) {
                filterList.add(oldItem.copy(value = newItem.value))
            } else {
                filterList.add(oldItem.copy(value = "0"))
            }
        }
        return filterList
    }

    /**
     * Applies the sub-filter selections for one key back onto its top-level row, then re-filters
     * and recounts like updateFilter.
     */
    fun updateNavFilter(updateNavFilter: UpdateNavFilter) {

        val updatedFilters: List<FilterItem>? =
            updateNavFilter.filters?.map { filterItem ->
                if (filterItem.name == updateNavFilter.subFilterKey) {
                    // Collects the sub-items checked under this key. A null sub-filter map is
                    // treated as empty, which gives an empty value and unchecks the row.
                    val list = FilterHelper.getCheckedListByKey(
                        updateNavFilter.subFilterKey,
                        updateNavFilter.subFilters ?: emptyMap()
                    )
                    // The row value becomes the checked names joined with ", ", e.g. "Hall A, Hall
                    // B"; the row counts as checked only when at least one name is present.
                    val updatedValue = list.map { item -> item.name }.joinToString(separator = ", ")
                    filterItem.copy(value = updatedValue, isChecked = updatedValue.isNotBlank())
                } else {
                    filterItem
                }
            }

        // Only the row whose name equals the key is changed; every other row keeps its checked
        // state and still takes part in filtering.
        val updatedList = FilterHelper.getCustomFilteredExhibitors(
            updateNavFilter.exhibitorProps.exhibitorList,
            updatedFilters,
            updateNavFilter.exhibitorProps.category
        )
        val updatedFiltersList =
            getUpdatedFilterValues(updatedList, updatedFilters, updateNavFilter.exhibitorProps.category)
        ActionDispatcher.emit(FilterAction.OBTAIN_FILTERS_SUCCESS, updatedFiltersList)
        updateSubFiltersValues(
            updatedList ?: emptyList(),
            updateNavFilter.subFilters,
            updateNavFilter.exhibitorProps.category
        )
    }

    /**
     * Replaces one sub-item, matched by name, with the item supplied in the payload, so its
     * checked state and value come wholly from the caller. Neither exhibitors nor top-level rows
     * are recomputed here.
     */
    fun updateSubFilterByKey(updateSubFilter: UpdateSubFilter) {
        val subFiltersMap: MutableMap<String, List<FilterItem>>? =
            updateSubFilter.subFilters?.toMutableMap()
        // If the key is missing, an empty list is used and then stored under that key.
        val list: MutableList<FilterItem> =
            subFiltersMap?.get(updateSubFilter.subFilterKey)?.toMutableList() ?: mutableListOf()
        // Every sub-item with the same name as the payload item is replaced; all others are kept
        // as they are.
        val updatedList = list.mapNotNull { filterItem ->
            if (filterItem.name == updateSubFilter.filterItem?.name) {
                updateSubFilter.filterItem
            } else {
                filterItem
            }
        }
        subFiltersMap?.set(updateSubFilter.subFilterKey, updatedList)
        ActionDispatcher.emit(FilterAction.OBTAIN_SUB_FILTER_SUCCESS, subFiltersMap)
    }

    /**
     * Unchecks every sub-item under one key while keeping names and values, then emits only the
     * sub-filter map. The top-level row and exhibitor counts are left for a later updateNavFilter
     * call to refresh.
     */
    fun clearSubFilterByKey(updateSubFilter: UpdateSubFilter) {
        val subFiltersMap: MutableMap<String, List<FilterItem>>? =
            updateSubFilter.subFilters?.toMutableMap()
        // A missing key ends up stored with an empty list, as in updateSubFilterByKey.
        val list: MutableList<FilterItem> =
            subFiltersMap?.get(updateSubFilter.subFilterKey)?.toMutableList() ?: mutableListOf()
        val updatedList = list.map { filterItem ->
            filterItem.copy(isChecked = false)
        }
        subFiltersMap?.set(updateSubFilter.subFilterKey, updatedList)
        ActionDispatcher.emit(FilterAction.OBTAIN_SUB_FILTER_SUCCESS, subFiltersMap)
    }
}
