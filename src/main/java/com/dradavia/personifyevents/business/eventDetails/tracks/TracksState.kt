package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.dradavia.personifyevents.utils.redux.State

/**
 * The event's tracks and sessions (null while loading) and the search queries of the tracks and sessions pages
 */
class TracksState : State() {
    var tracks: List<Track>? by observable(null, TracksStateKey.TRACKS)
    var sessions: List<Session>? by observable(null, TracksStateKey.SESSIONS)
    var tracksSearchQuery: String by observable("", TracksStateKey.TRACKS_SEARCH_QUERY)
    var sessionsSearchQuery: String by observable("", TracksStateKey.SESSIONS_SEARCH_QUERY)
}
