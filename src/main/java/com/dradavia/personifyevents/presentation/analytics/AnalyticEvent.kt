package com.dradavia.personifyevents.presentation.analytics

// What a page reports to analytics; the slots follow api.analytics.model.Event
// (activity, value, activityCategory, currentPage, valueString, referrer, futureReferrer)
data class AnalyticEvent(
    val action: String,
    val value: String? = null,
    val category: String,
    val details: String? = null,
    val valueString: String? = null,
    val label: String? = null,
    val futureReferrer: String? = null
)
