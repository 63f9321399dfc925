package com.dradavia.personifyevents.business.eventDetails.exhibitors.model

/**
 * Exhibitor preferences model class
 */
data class ExhibitorPref(
    val eventId: Int,
    val userId: Int?,
    val exhibitorId: Int,
    val isFavorite: Boolean,
    val isVisited: Boolean
)
