/*
 * Carries one analytics event's activity, category, page, value and referrer fields, all as
 * non-null strings.
 */
package com.dradavia.personifyevents.api.analytics.model

data class Event(
    val activity: String,
    val value: String,
    val activityCategory: String,
    val currentPage: String,
    val valueString: String,
    val referrer: String,
    val futureReferrer: String
)
