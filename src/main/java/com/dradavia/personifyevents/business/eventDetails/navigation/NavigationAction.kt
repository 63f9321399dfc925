/*
 * Navigation actions. NavigationReducer handles every entry except OBTAIN_NAVIGATION, for which it
 * returns its state unchanged.
 */
package com.dradavia.personifyevents.business.eventDetails.navigation

import com.dradavia.personifyevents.utils.redux.IAction

enum class NavigationAction : IAction {
    OBTAIN_NAVIGATION,
    OBTAIN_NAVIGATION_SUCCESS,
    SET_CURRENT_NAV_ID,
    ADD_NAV_ID_TO_HISTORY,
    REMOVE_NAV_ID_FROM_HISTORY
}
