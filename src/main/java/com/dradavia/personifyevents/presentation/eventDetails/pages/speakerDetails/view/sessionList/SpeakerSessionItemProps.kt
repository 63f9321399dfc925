/*
 * Carries one row's session and its click callback; a null session leaves the optional fields
 * hidden, and a null callback ignores clicks.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList

import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.Props

data class SpeakerSessionItemProps(
    val session: Session? = null,
    val onSelected: (() -> Unit)? = null
): Props()
