/*
 * The row list for SessionsListAdapter. It is empty by default.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import com.dradavia.personifyevents.presentation.Props

data class SessionsListAdapterProps(
    val items: List<SessionsListItemProps> = listOf(),
) : Props()
