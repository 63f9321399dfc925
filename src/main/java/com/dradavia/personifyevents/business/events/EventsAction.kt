/*
 * Action keys that the reducer turns into state changes and the side-effect router turns into
 * background work.
 */
package com.dradavia.personifyevents.business.events

import com.dradavia.personifyevents.utils.redux.IAction

enum class EventsAction: IAction {
    EVENT_LIST_OBTAIN,
    EVENT_LIST_OBTAIN_SUCCESS,
    EVENT_LIST_OBTAIN_FAIL,
    RECENT_EVENT_LIST_OBTAIN,
    RECENT_EVENT_LIST_OBTAIN_SUCCESS,
    SET_SEARCH_QUERY,
    ADD_EVENT_TO_RECENT,
    REMOVE_EVENT_FROM_RECENT
}
