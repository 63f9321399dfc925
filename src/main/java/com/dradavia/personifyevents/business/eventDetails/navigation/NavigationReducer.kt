/*
 * Assigns navigation results into the NavigationState held by the Reducer base and always returns
 * that same instance. navHistory works as a stack: an add appends an id at the end, and a remove
 * drops the last one. Each of these assigns a new list instead of changing the old one. An add
 * with null data is skipped by the let, and CLEAN_EVENT_CONTEXT restores all three initial values.
 */
package com.dradavia.personifyevents.business.eventDetails.navigation

import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

/**
 * A reducer for [NavigationState]: the event's pages, the open page and the history that Back walks
 */
class NavigationReducer(initialState: NavigationState) : Reducer<NavigationState>(initialState) {
    override fun reduce(action: IAction, data: Any?): State {
        when (action) {
            NavigationAction.OBTAIN_NAVIGATION_SUCCESS -> state.pages = data as List<NavigationItem>?
            NavigationAction.SET_CURRENT_NAV_ID -> state.currentNavId = data as Int?
            NavigationAction.ADD_NAV_ID_TO_HISTORY -> (data as Int?)?.let { state.navHistory = state.navHistory + it }
            // dropLast on an empty history gives an empty list and does not throw. For example,
            // [3, 7, 9] becomes [3, 7].
            NavigationAction.REMOVE_NAV_ID_FROM_HISTORY -> state.navHistory = state.navHistory.dropLast(1)
            EventDetailsAction.CLEAN_EVENT_CONTEXT -> {
                state.pages = null
                state.currentNavId = null
                state.navHistory = emptyList()
            }
            else -> Unit
        }
        return state
    }
}
