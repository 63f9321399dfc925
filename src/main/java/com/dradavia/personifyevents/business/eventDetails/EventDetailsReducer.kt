/*
 * Applies event-details actions to the reducer's current state. Each recognised action writes its
 * payload, or an error, into fields of that state object and returns the same object rather than a
 * copy. Load actions fill the ad, interfaces, settings and messages. Failure actions set an error,
 * and the clean action resets every field. Unrecognised actions leave the state unchanged.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.api.ad.model.AdSettings
import com.dradavia.personifyevents.database.eventData.interfaces.InterfaceItem
import com.dradavia.personifyevents.database.eventData.message.Message
import com.dradavia.personifyevents.database.eventData.settings.SettingItem
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

/**
 * A reducer for [EventDetailsState]
 */
class EventDetailsReducer(initialState: EventDetailsState) :
    Reducer<EventDetailsState>(initialState) {

    override fun reduce(action: IAction, data: Any?): State {
        return when (action) {
            EventDetailsAction.SETUP_EVENT_ID -> {
                // The payload must be a non-null Int, or the cast throws.
                state.also { it.eventId = data as Int }
            }
            EventDetailsAction.OBTAIN_EVENT_DB -> {
                // Clears any earlier error when a new database load begins.
                state.also { it.error = null }
            }
            EventDetailsAction.OBTAIN_AD_SUCCESS -> {
                state.also { it.ad = data as AdSettings? }
            }
            EventDetailsAction.OBTAIN_INTERFACES_SUCCESS -> {
                state.also { it.interfaces = data as List<InterfaceItem>? }
            }
            EventDetailsAction.OBTAIN_SETTINGS_SUCCESS -> {
                state.also { it.settings = data as List<SettingItem>? }
            }
            EventDetailsAction.OBTAIN_EVENT_DB_FAIL, EventDetailsAction.SETUP_EVENT_FAIL -> {
                state.also {
                    it.error =
                        EventDetailsError.obtainDatabaseFail
                }
            }
            EventDetailsAction.OBTAIN_MESSAGE_SUCCESS -> {
                // Unlike the other lists, this cast is non-nullable, so a null payload throws.
                state.also { it.messages = data as List<Message> }
            }
            EventDetailsAction.CLEAN_EVENT_CONTEXT -> {
                state.also {
                    it.eventId = null
                    it.ad = null
                    it.error = null
                    it.interfaces = null
                    it.settings = null
                    it.messages = null
                }
            }
            else -> state
        }
    }
}
