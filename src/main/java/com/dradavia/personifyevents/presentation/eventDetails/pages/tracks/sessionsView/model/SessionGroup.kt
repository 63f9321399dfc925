package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.model

/**
 * Desired display grouping for sessions
 * @property sessionDate Date name to group by
 * @property dateSortId Helper parameter to sort sessions by date
 */
data class SessionGroup(
    val sessionDate: String? = "",
    val dateSortId: Int? = 0,
) {

}
