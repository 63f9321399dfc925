/*
 * Pairs a sub-filter key with an optional filter item and sub-filter map, both null by default.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

data class UpdateSubFilter(
    val subFilterKey: String,
    val filterItem: FilterItem? = null,
    val subFilters: Map<String, List<FilterItem>>? = null
)
