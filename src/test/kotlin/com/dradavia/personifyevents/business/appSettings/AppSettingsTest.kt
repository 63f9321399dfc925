/*
 * Persists and then removes the selected event through AppSettingsAction, and checks the
 * app-settings table directly.
 */
package com.dradavia.personifyevents.business.appSettings

import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Test
    fun persistsAndRemovesTheSelectedEvent() {
        val dao = F.get<AppDbStore>().db!!.appSettingsDao()
        fun selected() = dao.selectAll().firstOrNull { it.key == "SelectedEvent" }?.value
        ActionDispatcher.emit(AppSettingsAction.PERSIST_SELECTED_EVENT, 6373)
        // The value is stored as the text "6373" under the key "SelectedEvent"; after removal the
        // lookup finds no value.
        waitUntil { selected() == "6373" }
        ActionDispatcher.emit(AppSettingsAction.REMOVE_SELECTED_EVENT)
        waitUntil { selected() == null }
    }
}
