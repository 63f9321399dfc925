/*
 * One event list entry with its id, name, location, dates and icon URL, the last four held as
 * text.
 */
package com.dradavia.personifyevents.business.events.model

data class RecentEvent(
    val eventId: Int,
    val name: String,
    val location: String,
    val startDate: String,
    val endDate: String,
    val iconUrl: String
)
