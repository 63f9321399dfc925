/*
 * Actions of the exhibitor filter flow. FilterReducer acts only on the three *_SUCCESS entries and
 * returns its state unchanged for the others.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter

import com.dradavia.personifyevents.utils.redux.IAction

enum class FilterAction : IAction {
    OBTAIN_FILTERS,
    OBTAIN_FILTERS_SUCCESS,
    OBTAIN_SUB_FILTER_SUCCESS,

    OBTAIN_SUB_FILTERS_BY_KEY,
    OBTAIN_SUB_FILTER_BY_KEY_SUCCESS,

    UPDATE_FILTER,
    UPDATE_NAV_FILTER,
    UPDATE_SUB_FILTER_BY_KEY,
    CLEAR_SUB_FILTER_BY_KEY
}
