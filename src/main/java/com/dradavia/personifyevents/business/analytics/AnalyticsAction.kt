/*
 * Names the two analytics actions that AnalyticsSideEffect routes.
 */
package com.dradavia.personifyevents.business.analytics

import com.dradavia.personifyevents.utils.redux.IAction

enum class AnalyticsAction : IAction {
    SET_UP_ANALYTICS,
    TRACK_EVENT
}
