package com.dradavia.personifyevents.database.appData

/**
 * Stored session preference; id 0 is given a new id on insert
 */
data class SessionPref(
    val id: Int,
    val eventId: Int,
    val userId: Int?,
    val sessionId: Int,
    val isFavorite: Boolean
)
