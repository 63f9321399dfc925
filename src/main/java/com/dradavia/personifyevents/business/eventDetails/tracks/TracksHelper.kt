package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.lanreren.appformembers.Utils.Extensions.asString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.dradavia.personifyevents.database.appData.SessionPref as AppSessionPref

object TracksHelper {
    // Session.sessionDate format in the event database
    private const val sessionDateFormat = "yyyy-MM-dd"

    // Key format of the date-keyed session map; the date buttons carry the same text
    private const val sessionDateKeyFormat = "EEEE\nMMM d"

    fun applyPrefsToSessions(sessions: List<Session>, prefs: List<AppSessionPref>): List<Session> {
        return sessions.map { session ->
            val pref = prefs.firstOrNull { it.sessionId == session.sessionId }
            if (pref != null) session.copy(isFavorite = pref.isFavorite) else session
        }
    }

    // The tracks whose name, or one of whose sessions, matches the query
    fun buildTracks(tracks: List<Track>?, sessions: List<Session>?, query: String): List<Track>? {
        if (tracks == null || query.isBlank()) return tracks
        val text = query.trim().lowercase(Locale.getDefault())
        val matchingSessionIds = sessions.orEmpty().filter { it.searchIndex.contains(text) }.map { it.sessionId }.toSet()
        return tracks.filter { track ->
            track.name.lowercase(Locale.getDefault()).contains(text) || track.sessionIds.any { it in matchingSessionIds }
        }
    }

    // The sessions of the track (of all tracks when [trackId] is null) that match the query
    fun buildSessions(trackId: Int?, tracks: List<Track>?, sessions: List<Session>?, query: String): List<Session> {
        val trackSessions = if (trackId == null) {
            sessions.orEmpty()
        } else {
            val sessionIds = tracks?.firstOrNull { it.trackId == trackId }?.sessionIds.orEmpty()
            sessions.orEmpty().filter { it.sessionId in sessionIds }
        }
        if (query.isBlank()) return trackSessions
        val text = query.trim().lowercase(Locale.getDefault())
        return trackSessions.filter { it.searchIndex.contains(text) }
    }

    // The distinct days of the sessions, ascending
    fun getSessionDates(sessions: List<Session>?): List<Date> =
        sessions.orEmpty().mapNotNull { parseSessionDate(it) }.distinct().sorted()

    // The sessions by day (ascending), keyed by the day's button text, each day's sessions ordered by time
    fun buildSessionDatesMap(sessions: List<Session>?): Map<String, List<Session>>? {
        if (sessions == null) return null
        val map = LinkedHashMap<String, List<Session>>()
        sessions.mapNotNull { session -> parseSessionDate(session)?.let { it to session } }
            .groupBy({ it.first }, { it.second })
            .toSortedMap()
            .forEach { (date, daySessions) ->
                map[date.asString(sessionDateKeyFormat)] = daySessions.sortedBy { it.timeSortId }
            }
        return map
    }

    private fun parseSessionDate(session: Session): Date? =
        session.sessionDate?.let {
            try {
                SimpleDateFormat(sessionDateFormat, Locale.US).parse(it)
            } catch (e: java.text.ParseException) {
                null
            }
        }
}
