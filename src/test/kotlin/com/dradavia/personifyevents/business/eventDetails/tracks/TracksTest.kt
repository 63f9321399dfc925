/*
 * Loads tracks and sessions for event 6373 through TracksAction against the server from
 * startStandIn, then marks a session as a favourite. The favourite is checked in TracksState, in
 * the app database's session preference table, and again after the event context is cleared and
 * the sessions are reloaded. The server starts with each test instance and is stopped after each
 * test.
 */
package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.tracks.model.SessionPref
import com.dradavia.personifyevents.setUpEvent
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TracksTest {
    private val server = startStandIn()
    private val state get() = store.obtainState<TracksState>()

    @After
    fun tearDown() = server.stop()

    @Test
    fun loadsTracksAndSessionsAndKeepsAFavourite() {
        setUpEvent(6373)
        ActionDispatcher.emit(TracksAction.OBTAIN_TRACKS)
        ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, 6373)
        // Both obtain actions are emitted together, so this one wait covers both results in
        // whatever order they arrive.
        waitUntil { state.tracks != null && state.sessions != null }
        assertEquals(listOf("Keynotes", "Technology", "Business"), state.tracks!!.map { it.name })
        assertEquals(listOf(7002, 7005), TracksHelper.buildSessions(2, state.tracks, state.sessions, "").map { it.sessionId })
        assertEquals(listOf("Wednesday\nMar 10", "Thursday\nMar 11", "Friday\nMar 12"),
            TracksHelper.buildSessionDatesMap(state.sessions)!!.keys.toList())

        // Marks session 7005 as a favourite; the wait on the state comes before the preference
        // table is read directly.
        ActionDispatcher.emit(TracksAction.SESSION_PREF_UPDATE, SessionPref(6373, null, 7005, true))
        waitUntil { state.sessions!!.single { it.sessionId == 7005 }.isFavorite }
        assertTrue(TracksSideEffect.appDbStore.db!!.sessionPrefDao().selectAll().single { it.eventId == 6373 && it.sessionId == 7005 }.isFavorite)

        // emitSync clears the sessions before the next assertion runs; the reload then has to take
        // the favourite from the stored preference.
        ActionDispatcher.emitSync(EventDetailsAction.CLEAN_EVENT_CONTEXT)
        assertNull(state.sessions)
        ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, 6373)
        waitUntil { state.sessions != null }
        assertTrue(state.sessions!!.single { it.sessionId == 7005 }.isFavorite)
    }
}
