/*
 * Bundles a sub-filter key, optional filter lists and exhibitor props into one value.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

data class UpdateNavFilter(
    val subFilterKey: String,
    val filters: List<FilterItem>?,
    val subFilters: Map<String, List<FilterItem>>?,
    val exhibitorProps: ExhibitorProps
)
