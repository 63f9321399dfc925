/*
 * Tracks and sessions actions grouped as request, success and fail triples, plus two search
 * setters. TracksReducer handles only the success entries and the two setters.
 */
package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.utils.redux.IAction

enum class TracksAction : IAction {
    OBTAIN_TRACKS,
    OBTAIN_TRACKS_SUCCESS,
    OBTAIN_TRACKS_FAIL,

    OBTAIN_SESSIONS,
    OBTAIN_SESSIONS_SUCCESS,
    OBTAIN_SESSIONS_FAIL,

    SESSION_PREF_UPDATE,
    SESSION_PREF_UPDATE_SUCCESS,
    SESSION_PREF_UPDATE_FAIL,

    SET_TRACKS_SEARCH_QUERY,
    SET_SESSIONS_SEARCH_QUERY
}
