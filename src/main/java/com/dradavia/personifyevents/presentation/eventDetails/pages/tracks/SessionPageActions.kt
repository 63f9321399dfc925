/*
 * Page actions shared by the session and speaker pages. They open a session's details, switch a
 * session's favourite state together with its local reminder, and connect the search box to a
 * callback with a short delay between typing and searching.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

import android.os.Handler
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksAction
import com.dradavia.personifyevents.business.eventDetails.tracks.model.SessionPref
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.SessionDetailsFragment
import com.dradavia.personifyevents.utils.notifications.local.LocalNotificationHelper
import com.dradavia.personifyevents.utils.redux.ActionDispatcher

/**
 * Passes only the session id. The details page looks the session up itself.
 */
fun EventDetailsBaseFragment.openSessionDetails(session: Session) =
    rootActivity.activatePage(
        R.id.a_event_details_nav_tracks_session_details,
        bundleOf(SessionDetailsFragment.BundleKey.SessionId.key to session.sessionId)
    )

/** Adds the session to the itinerary with a reminder, or removes both */
fun EventDetailsBaseFragment.toggleSessionFavorite(eventId: Int, session: Session) {
    // Both calls use the inverse of the session's current flag, so the stored preference and the
    // reminder change together.
    ActionDispatcher.emit(TracksAction.SESSION_PREF_UPDATE, SessionPref(eventId, null, session.sessionId, !session.isFavorite))
    LocalNotificationHelper.setNotification(rootActivity, eventId, session, !session.isFavorite)
}

/** Shows the search box with [query] and calls [search] as the user types, after a pause */
fun EventDetailsBaseFragment.listenToSearch(query: String, handler: Handler, search: (String) -> Unit) {
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            hideSearchKeyboard()
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // Each keystroke cancels the search still waiting from the previous one.
            handler.removeCallbacksAndMessages(null)
            // Clearing the box searches at once. Other text waits 400 ms, so typing "abc" quickly
            // runs one search, for "abc".
            if (newText.isNullOrEmpty()) search("") else handler.postDelayed({ search(newText) }, 400L)
            // Returning false leaves the SearchView's own handling in place.
            return false
        }
    })
    // Called after the listener is set, so the search box opens with the query already wired.
    setupSearch(query)
}
