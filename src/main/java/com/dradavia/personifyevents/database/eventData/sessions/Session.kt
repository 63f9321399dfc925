/*
 * Holds one event session's stored details and builds a lowercased, ampersand-joined search text
 * from its title, room, sponsor and HTML details when constructed.
 */
package com.dradavia.personifyevents.database.eventData.sessions

import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * Because searchIndex is a constructor property, copy() keeps the existing index unless a new one
 * is passed, and a null title, room, sponsor or detail becomes the literal text "null" in it.
 */
data class Session(
    val _id: Int,
    val sessionId: Int,
    val sessionType: String?,
    val parentSessionId: Int?,
    val title: String?,
    val description: String?,
    val sessionNumber: String?,
    val roomNumber: String?,
    val isFavorite: Boolean,
    val isRegistered: Boolean,
    val isQAEnabled: Boolean,
    val detailHtml: String?,
    val sessionDate: String?,
    val startTime: String?,
    val endTime: String?,
    val dateSortId: Int?,
    val timeSortId: Int?,
    val sponsor: String?,
    val sponsorImageUrl: String?,
    val mapId: Int?,
    val sessionRoomX: Int?,
    val sessionRoomY: Int?,
    val savedNote: String?,
    // Lowercased title, room, sponsor and plain-text details, used for searching
    val searchIndex: String = "$title&$roomNumber&$sponsor&${detailHtml?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }}".lowercase(Locale.getDefault())
)
