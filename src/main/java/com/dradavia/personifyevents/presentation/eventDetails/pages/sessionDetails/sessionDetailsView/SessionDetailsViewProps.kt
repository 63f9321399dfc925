/*
 * Holds the inputs for the session details view: the session, event colours, and callbacks the
 * view can call to toggle a favourite, open the map, rate the session or open a link.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.sessionDetailsView

import android.net.Uri
import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.Props

/**
 * Every field defaults to null, so the props can be built with only some fields set.
 */
data class SessionDetailsViewProps(
    val session: Session? = null,
    val customizationColors: EventCustomization? = null,
    val toggleFavorite: ((Session) -> Unit)? = null,
    val openMapPage: ((Session) -> Unit)? = null,
    val rateSession: (() -> Unit)? = null,
    val openUrl: ((Uri) -> Unit)? = null,
) : Props()
