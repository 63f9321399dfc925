/*
 * Tests the events actions: obtaining the container's event list from the server, reporting
 * eventsObtainFail when the host cannot be reached, and keeping the recent events table. Results
 * are read from EventsState in the store. The recent events test also reads and empties that table
 * through EventsSideEffect's database.
 */
package com.dradavia.personifyevents.business.events

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.events.model.EventsHelper
import com.dradavia.personifyevents.business.events.model.RecentEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private val state get() = store.obtainState<EventsState>()

    @Test
    fun obtainsTheContainersEvents() {
        val server = startStandIn()
        // The finally block stops the server even when an assertion fails.
        try {
            ActionDispatcher.emit(EventsAction.EVENT_LIST_OBTAIN)
            waitUntil { state.containerEvents != null }
            val container = state.containerEvents!!
            assertEquals(listOf(6373 to 16373, 6374 to 16374), container.events.map { it.EventID to it.ExternalEventID })
            assertTrue(container.configuration.splash.portrait_android.endsWith("/splash_phone.png"))
            assertEquals(container.events[1].IconURL, EventsHelper.getEventIcon(6374, container.events))
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachableServiceSetsTheError() {
        // The host points at a local port where the request fails, and the failure must show up as
        // eventsObtainFail.
        ApiUrlBuilder.host = "http://127.0.0.1:1"
        ActionDispatcher.emit(EventsAction.EVENT_LIST_OBTAIN)
        waitUntil { state.error == EventsError.eventsObtainFail }
    }

    @Test
    fun keepsRecentEventsOnceEachAndRemovesOne() {
        fun recent(id: Int) = RecentEvent(id, "Event $id", "Hall", "2027-03-10", "2027-03-12", "icon$id")
        val dao = EventsSideEffect.appDbStore.db!!.recentEventDao()
        // The table is emptied first, so the recent list depends only on the events added here.
        dao.selectAll().forEach { dao.delete(it) }
        // Adds 1, 2 and then 1 again, waiting each time until the added id is the last row; the
        // expected list below shows that the repeated id is kept only once.
        listOf(1, 2, 1).forEach {
            ActionDispatcher.emit(EventsAction.ADD_EVENT_TO_RECENT, recent(it))
            waitUntil { dao.selectAll().lastOrNull()?.eventId == it }
        }
        ActionDispatcher.emit(EventsAction.RECENT_EVENT_LIST_OBTAIN)
        waitUntil { state.recentEvents != null }
        assertEquals(listOf(recent(1), recent(2)), state.recentEvents)

        ActionDispatcher.emit(EventsAction.REMOVE_EVENT_FROM_RECENT, 1)
        // The wait on the table comes before the obtain, so the list read next no longer holds
        // event 1.
        waitUntil { dao.selectAll().size == 1 }
        ActionDispatcher.emit(EventsAction.RECENT_EVENT_LIST_OBTAIN)
        waitUntil { state.recentEvents == listOf(recent(2)) }
    }
}
