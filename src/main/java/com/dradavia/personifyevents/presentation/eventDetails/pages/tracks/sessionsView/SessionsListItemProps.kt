/*
 * Data for one session row: the session, an optional theme colour, optional select and favourite
 * callbacks, and whether the row shows its date.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.Props

data class SessionsListItemProps(
    val session: Session,
    val themeColor: Int? = null,
    val onSelectSession: ((Session) -> Unit)? = null,
    val toggleFavorite: ((Session) -> Unit)? = null,
    val showDate: Boolean = false,
) : Props()
