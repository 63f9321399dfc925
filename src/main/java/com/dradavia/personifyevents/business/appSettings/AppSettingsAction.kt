/*
 * Actions, as IAction values, for saving or clearing the selected event.
 */
package com.dradavia.personifyevents.business.appSettings

import com.dradavia.personifyevents.utils.redux.IAction

enum class AppSettingsAction : IAction {
    PERSIST_SELECTED_EVENT,
    REMOVE_SELECTED_EVENT
}
