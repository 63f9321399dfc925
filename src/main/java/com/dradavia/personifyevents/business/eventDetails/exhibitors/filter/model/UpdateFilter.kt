/*
 * Groups the filter list, one chosen filter item, the sub-filters by key and the exhibitor data
 * into one value.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

data class UpdateFilter(
    val filters: List<FilterItem>?,
    val filterItem: FilterItem?,
    val subFilters: Map<String, List<FilterItem>>?,
    val exhibitorProps: ExhibitorProps
)
