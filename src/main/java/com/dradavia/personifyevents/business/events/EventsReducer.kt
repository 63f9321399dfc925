/*
 * Applies an events action to the shared events state in place and returns that same object.
 * Because it mutates this.state through apply instead of building a copy, every holder of the
 * state sees the change at once. The type of data depends on the action and is cast without
 * checks.
 */
package com.dradavia.personifyevents.business.events

import com.dradavia.personifyevents.api.event.model.ContainerEvents
import com.dradavia.personifyevents.business.events.EventsAction.EVENT_LIST_OBTAIN
import com.dradavia.personifyevents.business.events.EventsAction.EVENT_LIST_OBTAIN_FAIL
import com.dradavia.personifyevents.business.events.EventsAction.EVENT_LIST_OBTAIN_SUCCESS
import com.dradavia.personifyevents.business.events.EventsAction.RECENT_EVENT_LIST_OBTAIN_SUCCESS
import com.dradavia.personifyevents.business.events.EventsAction.SET_SEARCH_QUERY
import com.dradavia.personifyevents.business.events.model.RecentEvent
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

class EventsReducer(initialState: EventsState): Reducer<EventsState>(initialState) {

    override fun reduce(action: IAction, data: Any?): State =
        this.state.apply {
            when(action) {
                EVENT_LIST_OBTAIN -> {
                    // Starting a load clears any earlier failure, so a retry no longer shows the
                    // old error while it waits.
                    this.error = null
                }
                EVENT_LIST_OBTAIN_FAIL -> {
                    this.error = EventsError.eventsObtainFail
                }
                EVENT_LIST_OBTAIN_SUCCESS -> {
                    // The payload must match the action, e.g. a ContainerEvents here; any other
                    // type throws ClassCastException inside reduce.
                    this.containerEvents = data as ContainerEvents
                }
                RECENT_EVENT_LIST_OBTAIN_SUCCESS -> {
                    // The generic cast checks only that data is a List; its elements are not
                    // checked until they are read.
                    this.recentEvents = (data as List<RecentEvent>)
                }
                SET_SEARCH_QUERY -> {
                    this.searchQuery = (data as String)
                }
                else -> {  }
            }
        }
}
