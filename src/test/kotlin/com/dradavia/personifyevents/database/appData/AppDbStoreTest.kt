/*
 * Writes to and reads back each DAO of the app database taken from the service locator: session
 * and exhibitor preferences, recent events and app settings. The expected lists show that rows
 * inserted with id 0 get ids 1, 2 in insert order. Updates and deletes are made with rows as read
 * back, so they carry those assigned ids.
 */
package com.dradavia.personifyevents.database.appData

import com.dradavia.personifyevents.utils.F
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDbStoreTest {
    @Test
    fun storesUpdatesAndReadsPrefsAndSettings() {
        val db = F.serviceLocator!!.instance<AppDbStore>().db!!

        val sessions = db.sessionPrefDao()
        sessions.insert(SessionPref(0, 1, null, 100, true))
        sessions.insert(SessionPref(0, 1, 5, 101, true))
        val first = sessions.selectAll().first { it.sessionId == 100 }
        // The copy keeps the assigned id 1 from the row read back and only changes isFavorite.
        sessions.update(first.copy(isFavorite = false))
        assertEquals(listOf(SessionPref(1, 1, null, 100, false), SessionPref(2, 1, 5, 101, true)), sessions.selectAll())

        val exhibitors = db.exhibitorPrefDao()
        exhibitors.insert(ExhibitorPref(0, 1, null, 9, isFavorite = false, isVisited = true))
        exhibitors.update(exhibitors.selectAll().single().copy(isFavorite = true))
        assertEquals(listOf(ExhibitorPref(1, 1, null, 9, true, true)), exhibitors.selectAll())

        val recent = db.recentEventDao()
        recent.insert(RecentEvent(0, 6373, "Expo", "Berlin", "2027-03-10", "2027-03-12", "icon"))
        recent.delete(recent.selectAll().single())
        assertEquals(listOf<RecentEvent>(), recent.selectAll())

        // Settings are kept by key: a second insert of a key replaces its value
        val settings = db.appSettingsDao()
        settings.insert(AppSetting("FirebaseMessagingToken", "token-1"))
        settings.insert(AppSetting("FirebaseMessagingToken", "token-2"))
        settings.insert(AppSetting("SelectedEvent", "6373"))
        // Updating with a null value keeps the key and stores null, as the expected list shows.
        settings.update(AppSetting("SelectedEvent", null))
        // The settings are sorted by key before comparing, so the order selectAll returns them in
        // does not matter.
        assertEquals(listOf(AppSetting("FirebaseMessagingToken", "token-2"), AppSetting("SelectedEvent", null)),
            settings.selectAll().sortedBy { it.key })
    }
}
