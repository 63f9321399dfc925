/*
 * Runs event 6373's set-up through a failure, a retry, a sync and an offline start in one test,
 * all on the same EventDetailsState object, which the reducers change in place.
 */
package com.dradavia.personifyevents.business.eventDetails

import android.content.Context
import android.net.ConnectivityManager
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationState
import com.dradavia.personifyevents.database.eventData.interfaces.InterfaceType
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.dispatchedActions
import com.dradavia.personifyevents.setUpEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventSetupTest {

    @Test
    fun setupRetryAfterAFailedDownloadSyncAndOfflineStart() {
        // Starting and then stopping the server leaves ApiUrlBuilder.host on a port where nothing
        // answers, so the database download fails.
        var server = startStandIn()
        server.stop()
        val state = setUpEvent(6373)
        assertEquals(EventDetailsError.obtainDatabaseFail, state.error)

        // "Try again" in the activity's alert
        server = startStandIn()
        ActionDispatcher.emit(EventDetailsAction.OBTAIN_EVENT_DB, 6373)
        // Retrying dispatches OBTAIN_EVENT_DB alone; a success clears the error on the state
        // object kept from the failed set-up.
        waitUntil { "SETUP_EVENT_SUCCESS" in dispatchedActions() }
        assertNull(state.error)
        assertEquals(6373, state.eventId)
        assertEquals("16373", state.getSetting(EventSettingType.ExternalEventId))
        assertTrue(state.interfaces!!.any { it.type == InterfaceType.Masthead })
        assertTrue(state.messages!!.any { it.messageId == 6529 })
        assertEquals(false, state.requireLogin)
        assertEquals(12, store.obtainState<NavigationState>().pages!!.count { it.isVisible })
        // The ad settings arrive after set-up succeeds, hence the separate wait.
        waitUntil { state.ad != null }
        assertEquals(listOf(null, 1005), state.ad!!.adList!!.map { it.boothId })

        // What the sync timer runs: no update yet, then one
        EventDetailsSideEffect.syncEvent(6373)
        // Idles the main looper once, so anything the first sync posted is dispatched before the
        // check.
        waitUntil { true }
        assertTrue("RELOAD_EVENT_SUCCESS" !in dispatchedActions())
        // Marking event 6373 on the server is what lets the next sync find an update and reload.
        server.touch(6373)
        EventDetailsSideEffect.syncEvent(6373)
        waitUntil { "RELOAD_EVENT_SUCCESS" in dispatchedActions() }

        // Offline, the cached database is used
        val connectivity = DradaviaEvents.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        server.stop()
        ActionDispatcher.emit(EventDetailsAction.SETUP_EVENT, 6373)
        // The count is two because the retry gave the first SETUP_EVENT_SUCCESS and the failed
        // start gave only SETUP_EVENT_FAIL; with no network and no server, this one can only come
        // from the cached database.
        waitUntil { dispatchedActions().count { it == "SETUP_EVENT_SUCCESS" } == 2 }
        assertEquals("16373", state.getSetting(EventSettingType.ExternalEventId))
    }
}
