/*
 * Holds the event pages, the open page id and the back history as observable properties under
 * NavigationStateKey entries. Pages and the open id start as null, and the history starts empty.
 */
package com.dradavia.personifyevents.business.eventDetails.navigation

import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.State

enum class NavigationStateKey : IStateKey {
    PAGES, NAV_ID, HISTORY
}

class NavigationState : State() {
    var pages: List<NavigationItem>? by observable(null, NavigationStateKey.PAGES)
    var currentNavId: Int? by observable(null, NavigationStateKey.NAV_ID)
    /**
     * Ordered oldest first, because the reducer pushes and pops at the end.
     */
    var navHistory: List<Int> by observable(emptyList(), NavigationStateKey.HISTORY)
}
