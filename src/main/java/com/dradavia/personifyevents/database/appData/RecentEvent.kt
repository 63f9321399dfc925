package com.dradavia.personifyevents.database.appData

/**
 * A recently opened event; id 0 is given a new id on insert
 */
data class RecentEvent(
    val id: Int,
    val eventId: Int,
    val name: String,
    val location: String,
    val startDate: String,
    val endDate: String,
    val iconUrl: String
)
