package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter

import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.State

enum class FilterStateKey : IStateKey {
    FILTERS,
    SUB_FILTERS,
    SUB_FILTER_LIST
}

/**
 * The exhibitor filters with their counts, the sub-filters of each navigable filter, and the sub-filter list on show
 */
class FilterState : State() {
    var filters: List<FilterItem>? by observable(null, FilterStateKey.FILTERS)
    var subFilters: Map<String, List<FilterItem>>? by observable(null, FilterStateKey.SUB_FILTERS)
    var subFilterList: List<FilterItem>? by observable(null, FilterStateKey.SUB_FILTER_LIST)
}
