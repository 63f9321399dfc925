/*
 * Keys of the four observable TracksState properties, one key per property.
 */
package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.utils.redux.IStateKey

enum class TracksStateKey : IStateKey {
    TRACKS,
    SESSIONS,
    TRACKS_SEARCH_QUERY,
    SESSIONS_SEARCH_QUERY
}
