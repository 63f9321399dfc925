/*
 * Holds the event list screen state as observable properties under EventsStateKey entries. These
 * are an error, the container's events, the recent events and the search query, and all four start
 * as null.
 */
package com.dradavia.personifyevents.business.events

import com.dradavia.personifyevents.api.event.model.ContainerEvents
import com.dradavia.personifyevents.business.events.model.RecentEvent
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.State

enum class EventsStateKey : IStateKey {
    ERROR, CONTAINER_EVENTS, RECENT_EVENTS, SEARCH_QUERY
}

class EventsState : State() {
    var error: EventsError? by observable(null, EventsStateKey.ERROR)
    var containerEvents: ContainerEvents? by observable(null, EventsStateKey.CONTAINER_EVENTS)
    var recentEvents: List<RecentEvent>? by observable(null, EventsStateKey.RECENT_EVENTS)
    var searchQuery: String? by observable(null, EventsStateKey.SEARCH_QUERY)
}
