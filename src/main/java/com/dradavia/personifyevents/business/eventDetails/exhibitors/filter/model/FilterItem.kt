package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

/**
 * One filter line: [value] is the count of matching exhibitors, or the checked sub-filter names of a navigable filter
 */
data class FilterItem(
    val name: String,
    val value: String,
    val isChecked: Boolean,
    val header: String,
    val canNavigate: Boolean = false
)
