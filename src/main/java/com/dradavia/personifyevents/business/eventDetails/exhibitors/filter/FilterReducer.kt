/*
 * Stores filter load results in the FilterState held by the Reducer base, assigning properties in
 * place and returning that same instance. Each success action replaces one property whole with its
 * data. The casts accept null, so a property can be set back to null. CLEAN_EVENT_CONTEXT nulls
 * all three properties, and any other action leaves the state untouched.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter

import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

/**
 * A reducer for [FilterState]
 */
class FilterReducer(initialState: FilterState) : Reducer<FilterState>(initialState) {

    override fun reduce(action: IAction, data: Any?): State {
        return when (action) {
            FilterAction.OBTAIN_FILTERS_SUCCESS -> {
                state.also { it.filters = data as List<FilterItem>? }
            }
            FilterAction.OBTAIN_SUB_FILTER_SUCCESS -> {
                // The map goes from a filter key, such as Filter.stringValue, to that filter's
                // sub-filters.
                state.also { it.subFilters = data as Map<String, List<FilterItem>>? }
            }
            FilterAction.OBTAIN_SUB_FILTER_BY_KEY_SUCCESS -> {
                state.also { it.subFilterList = data as List<FilterItem>? }
            }
            EventDetailsAction.CLEAN_EVENT_CONTEXT -> {
                state.also {
                    it.filters = null
                    it.subFilters = null
                    it.subFilterList = null
                }
            }
            else -> state
        }
    }
}
