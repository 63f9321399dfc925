/*
 * Exercises TracksHelper's pure functions on five sessions and two tracks: filtering tracks by a
 * query, listing a track's sessions, and grouping dated sessions into days. One session has no
 * date and one has an unparseable date, and the date results leave both out.
 */
package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.lanreren.appformembers.Utils.Extensions.asString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TracksHelperTest {
    /**
     * Only the id (used twice), title, room "Room <id>", date and time are set; every other
     * Session argument is null or false.
     */
    private fun session(id: Int, title: String, date: String?, time: Int = 0) =
        Session(id, id, null, null, title, null, null, "Room $id", false, false, false, null,
            date, null, null, null, time, null, null, null, null, null, null)

    private val sessions = listOf(
        session(1, "Robots at work", "2027-03-11", 900),
        session(2, "Opening", "2027-03-10", 1400),
        session(3, "Cloud scaling", "2027-03-10", 900),
        session(4, "Undated", null),
        session(5, "Bad date", "soon")
    )
    /**
     * Keynotes holds sessions 1 and 2 and Technology holds session 3; sessions 4 and 5 belong to
     * no track.
     */
    private val tracks = listOf(Track(1, 1, "Keynotes", listOf(1, 2)), Track(2, 2, "Technology", listOf(3)))

    @Test
    fun filtersTracksByNameOrSessionAndSessionsByTrackAndQuery() {
        // Matching ignores case: "CLOUD" matches session 3's title, so its Technology track is
        // kept, while "key" matches the Keynotes name itself. A blank query returns the tracks
        // unchanged.
        assertEquals(listOf(2), TracksHelper.buildTracks(tracks, sessions, "CLOUD")?.map { it.trackId })
        assertEquals(listOf(1), TracksHelper.buildTracks(tracks, sessions, "key")?.map { it.trackId })
        assertEquals(tracks, TracksHelper.buildTracks(tracks, sessions, " "))
        assertNull(TracksHelper.buildTracks(null, sessions, "key"))

        assertEquals(listOf(1, 2), TracksHelper.buildSessions(1, tracks, sessions, "").map { it.sessionId })
        assertEquals(listOf(2), TracksHelper.buildSessions(1, tracks, sessions, "open").map { it.sessionId })
        // With a null track id, the query alone selects sessions, here by room name.
        assertEquals(listOf(3), TracksHelper.buildSessions(null, tracks, sessions, "room 3").map { it.sessionId })
        assertEquals(listOf<Session>(), TracksHelper.buildSessions(9, tracks, sessions, ""))
    }

    @Test
    fun groupsSessionsByDayInOrder() {
        val dates = TracksHelper.getSessionDates(sessions).map { it.asString("yyyy-MM-dd") }
        assertEquals(listOf("2027-03-10", "2027-03-11"), dates)

        val map = TracksHelper.buildSessionDatesMap(sessions)!!
        // Each key is the weekday and the short month and day, joined by a newline.
        assertEquals(listOf("Wednesday\nMar 10", "Thursday\nMar 11"), map.keys.toList())
        // Within a day, sessions are ordered by time: on Mar 10, session 3 at 900 comes before
        // session 2 at 1400.
        assertEquals(listOf(listOf(3, 2), listOf(1)), map.values.map { day -> day.map { it.sessionId } })
        assertNull(TracksHelper.buildSessionDatesMap(null))
    }
}
