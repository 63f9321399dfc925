/*
 * Holds an optional list of sessions and an optional callback that takes one Session, both null by
 * default.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view

import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.Props

data class SpeakerSessionsViewProps(
    val sessions: List<Session>? = null,
    val onSelectSession: ((item: Session) -> Unit)? = null
): Props()
