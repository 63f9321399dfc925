/*
 * Input for SessionsView: sessions is null while loading, query picks the empty-list message, and
 * the callbacks go down to the rows or to the list's scroll listener.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.Props

data class SessionsViewProps(
    val sessions: List<Session>? = null,
    val query: String = "",
    val customization: EventCustomization? = null,
    val onSelectSession: ((Session) -> Unit)? = null,
    val toggleFavorite: ((Session) -> Unit)? = null,
    val onScroll: (() -> Unit)? = null,
    val selectedDate: String = "",
    val onDateSelected: ((String) -> Unit)? = null,
) : Props()
