/*
 * Applies exhibitor actions to the ExhibitorsState held by the Reducer base. It assigns that
 * state's properties in place and returns the same instance from every branch. Load successes
 * replace the exhibitor or category list, and a preference update rewrites only the matching
 * exhibitor. The search and start-position actions set the page inputs, and CLEAN_EVENT_CONTEXT
 * puts all five properties back to their initial values.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorCategory
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorPref
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

/**
 * A reducer for [ExhibitorsState]
 */
class ExhibitorsReducer(initialState: ExhibitorsState) : Reducer<ExhibitorsState>(initialState) {

    override fun reduce(action: IAction, data: Any?): State {
        return when (action) {
            ExhibitorsAction.OBTAIN_EXHIBITORS_SUCCESS -> {
                // The cast is unchecked: data must be a non-null exhibitor list, because a null
                // makes the cast to a non-null type throw.
                state.also { it.exhibitors = data as List<Exhibitor> }
            }
            ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES_SUCCESS -> {
                state.also { it.categories = data as List<ExhibitorCategory> }
            }
            ExhibitorsAction.EXHIBITOR_PREF_UPDATE_SUCCESS -> {
                val pref = data as ExhibitorPref
                state.also {
                    // While exhibitors is still null, the map is skipped and the preference is not
                    // kept. Otherwise a pref for id 7 copies exhibitor 7 with both flags and keeps
                    // every other exhibitor as the same object.
                    it.exhibitors = it.exhibitors?.map { exhibitor ->
                        if (exhibitor.id == pref.exhibitorId) {
                            exhibitor.copy(isFavorite = pref.isFavorite, isVisited = pref.isVisited)
                        } else {
                            exhibitor
                        }
                    }
                }
            }
            ExhibitorsAction.SET_SEARCH_QUERY -> {
                // A null query is stored as "", so searchQuery is never null.
                state.also { it.searchQuery = data as String? ?: "" }
            }
            // A link's ids replace the earlier link's pair (a sub-category selects its own category)
            ExhibitorsAction.SET_INITIAL_CATEGORY_ID -> {
                state.also { it.initialCategoryId = data as Int?; it.initialSubCategoryId = null }
            }
            ExhibitorsAction.SET_INITIAL_SUB_CATEGORY_ID -> {
                state.also { it.initialSubCategoryId = data as Int?; it.initialCategoryId = null }
            }
            EventDetailsAction.CLEAN_EVENT_CONTEXT -> {
                state.also {
                    it.exhibitors = null
                    it.categories = null
                    it.searchQuery = ""
                    it.initialCategoryId = null
                    it.initialSubCategoryId = null
                }
            }
            else -> state
        }
    }
}
