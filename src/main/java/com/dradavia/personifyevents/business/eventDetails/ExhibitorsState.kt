/*
 * Holds the exhibitors page data as observable properties, each registered under its own
 * ExhibitorsStateKey. ExhibitorsReducer assigns these properties in place and resets them together
 * on CLEAN_EVENT_CONTEXT.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorCategory
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.State

enum class ExhibitorsStateKey : IStateKey {
    EXHIBITORS,
    CATEGORIES,
    SEARCH_QUERY,
    INITIAL_CATEGORY_ID,
    INITIAL_SUB_CATEGORY_ID
}

/**
 * The event's exhibitors (null while loading), their categories and the exhibitors page's search and start position
 */
class ExhibitorsState : State() {
    var exhibitors: List<Exhibitor>? by observable(null, ExhibitorsStateKey.EXHIBITORS)
    var categories: List<ExhibitorCategory>? by observable(null, ExhibitorsStateKey.CATEGORIES)
    /**
     * Starts as "", and the reducer turns a null query into "", so it is never null.
     */
    var searchQuery: String by observable("", ExhibitorsStateKey.SEARCH_QUERY)
    var initialCategoryId: Int? by observable(null, ExhibitorsStateKey.INITIAL_CATEGORY_ID)
    /**
     * Through the reducer, at most one of this and initialCategoryId is non-null, because setting
     * either one clears the other.
     */
    var initialSubCategoryId: Int? by observable(null, ExhibitorsStateKey.INITIAL_SUB_CATEGORY_ID)
}
