package com.dradavia.personifyevents.database.appData

/**
 * Stored exhibitor preference; id 0 is given a new id on insert
 */
data class ExhibitorPref(
    val id: Int,
    val eventId: Int,
    val userId: Int?,
    val exhibitorId: Int,
    val isFavorite: Boolean,
    val isVisited: Boolean
)
