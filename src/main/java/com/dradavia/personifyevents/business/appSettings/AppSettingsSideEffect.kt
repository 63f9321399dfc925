/*
 * Writes or clears the selected event id in the app settings table from background coroutines,
 * with failures sent to handleError.
 */
package com.dradavia.personifyevents.business.appSettings

import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.appSettings.model.AppSettingType
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.appData.AppSetting
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.IAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// The selected event is kept in the app settings table, so the app can reopen it
object AppSettingsSideEffect : BaseSideEffect() {

    private val appDbStore: AppDbStore get() = F.get()

    private val handler = CoroutineExceptionHandler { _, e -> handleError(e) }

    fun route(action: IAction, data: Any?) {
        when (action) {
            // data must be the Int event id; any other type throws ClassCastException.
            AppSettingsAction.PERSIST_SELECTED_EVENT -> persistSelectedEvent(data as Int)
            AppSettingsAction.REMOVE_SELECTED_EVENT -> removeSelectedEvent()
            else -> Unit
        }
    }

    fun persistSelectedEvent(eventId: Int) {
        GlobalScope.launch(handler) {
            // Stored as a key/value row, e.g. event 42 becomes ("SelectedEvent", "42"); if db is
            // null, nothing is written.
            appDbStore.db?.appSettingsDao()?.insert(AppSetting(AppSettingType.SelectedEvent.toString(), eventId.toString()))
        }
    }

    fun removeSelectedEvent() {
        GlobalScope.launch(handler) {
            // The row is built from the key alone with a null value; if db is null, nothing is
            // deleted.
            appDbStore.db?.appSettingsDao()?.delete(AppSetting(AppSettingType.SelectedEvent.toString(), null))
        }
    }
}
