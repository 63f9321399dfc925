/*
 * One collapsible group: its header text, its filters, whether it can toggle, and its mutable open
 * state.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView

import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem

data class FilterExpandableItem(

    val filters: List<FilterItem>? = null,
    val headerKey: String = "",
    val shouldExpand: Boolean = false,
    var isExpanded: Boolean = false
)
