/*
 * Applies tracks and sessions actions to the TracksState held by the Reducer base, assigning
 * properties in place and returning that same instance. Loads replace the track or session list,
 * and a favorite update rewrites only the matching session. Each search query is stored with null
 * turned into "". CLEAN_EVENT_CONTEXT gives every property its initial value again, and any other
 * action leaves the state untouched.
 */
package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.tracks.model.SessionPref
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

/**
 * A reducer for [TracksState]
 */
class TracksReducer(initialState: TracksState) : Reducer<TracksState>(initialState) {

    override fun reduce(action: IAction, data: Any?): State {
        return when (action) {
            TracksAction.OBTAIN_TRACKS_SUCCESS -> {
                // The cast is unchecked: data must be a non-null track list, because a null makes
                // the cast to a non-null type throw.
                state.also { it.tracks = data as List<Track> }
            }
            TracksAction.OBTAIN_SESSIONS_SUCCESS -> {
                state.also { it.sessions = data as List<Session> }
            }
            TracksAction.SESSION_PREF_UPDATE_SUCCESS -> {
                val pref = data as SessionPref
                state.also {
                    // While sessions is null, the update is not kept. Otherwise a pref for session
                    // 12 copies only session 12 with the new isFavorite and leaves every other
                    // session as the same object.
                    it.sessions = it.sessions?.map { session ->
                        if (session.sessionId == pref.sessionId) session.copy(isFavorite = pref.isFavorite) else session
                    }
                }
            }
            TracksAction.SET_TRACKS_SEARCH_QUERY -> {
                // A null query is stored as "", so both query properties stay non-null.
                state.also { it.tracksSearchQuery = data as String? ?: "" }
            }
            TracksAction.SET_SESSIONS_SEARCH_QUERY -> {
                state.also { it.sessionsSearchQuery = data as String? ?: "" }
            }
            EventDetailsAction.CLEAN_EVENT_CONTEXT -> {
                state.also {
                    it.tracks = null
                    it.sessions = null
                    it.tracksSearchQuery = ""
                    it.sessionsSearchQuery = ""
                }
            }
            else -> state
        }
    }
}
