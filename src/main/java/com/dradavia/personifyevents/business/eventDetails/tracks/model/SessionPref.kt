package com.dradavia.personifyevents.business.eventDetails.tracks.model

/**
 * Session preferences model class
 */
data class SessionPref(
    val eventId: Int,
    val userId: Int?,
    val sessionId: Int,
    val isFavorite: Boolean
)
