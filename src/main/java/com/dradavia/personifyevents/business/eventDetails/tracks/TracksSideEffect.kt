/*
 * Handles the tracks screen's database work: route passes each tracks action to one of three
 * methods. Each method starts a coroutine on GlobalScope, reads or writes through the event and
 * app stores, and emits a success action with its result. If the coroutine throws, its handler
 * emits the matching fail action and then reports a DbError. Both stores are resolved from
 * F.serviceLocator when the object is first used, so the locator must be set before then.
 */
package com.dradavia.personifyevents.business.eventDetails.tracks

import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.eventDetails.tracks.model.SessionPref
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.dradavia.personifyevents.error.DbError
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance
import com.dradavia.personifyevents.database.appData.SessionPref as AppSessionPref

object TracksSideEffect : BaseSideEffect() {
    internal val eventDbStore: EventDbStore =
        F.serviceLocator!!.instance()

    internal val appDbStore: AppDbStore =
        F.serviceLocator!!.instance()

    /**
     * The cast on data happens in the caller's thread, before any coroutine starts, so a wrong
     * type throws there and no fail action is emitted. OBTAIN_SESSIONS needs an Int and
     * SESSION_PREF_UPDATE needs a SessionPref. Any other action is ignored.
     */
    fun route(action: IAction, data: Any?) {
        when (action) {
            TracksAction.OBTAIN_TRACKS -> obtainTracks()
            TracksAction.OBTAIN_SESSIONS -> obtainSessions(data as Int)
            TracksAction.SESSION_PREF_UPDATE -> updateSessionPref(data as SessionPref)
            else -> Unit
        }
    }

    fun obtainTracks() {
        // Runs only if the coroutine throws, in which case OBTAIN_TRACKS_SUCCESS is never emitted.
        // The fail action goes out before the error is reported.
        val exceptionHandler =
            CoroutineExceptionHandler { _, exception ->
                ActionDispatcher.emit(TracksAction.OBTAIN_TRACKS_FAIL)

                handleError(
                    DbError(
                        this, exception.localizedMessage
                            ?: "", "Couldn't obtain tracks"
                    )
                )
            }

        GlobalScope.launch(exceptionHandler) {
            val tracks: List<Track> = eventDbStore.tracks.findAll()

            ActionDispatcher.emit(
                TracksAction.OBTAIN_TRACKS_SUCCESS,
                tracks
            )
        }
    }

    fun obtainSessions(eventId: Int) {
        val exceptionHandler =
            CoroutineExceptionHandler { _, exception ->
                ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS_FAIL)

                handleError(
                    DbError(
                        this, exception.localizedMessage
                            ?: "", "Couldn't obtain sessions"
                    )
                )
            }

        GlobalScope.launch(exceptionHandler) {
            // Every stored session is loaded with no filter on eventId. Only the preferences are
            // narrowed to the event.
            val sessions: List<Session> = eventDbStore.sessions.findAll()

            // All preference rows are loaded and then filtered in memory, so the event filter does
            // not reduce the database read.
            val prefs: List<AppSessionPref> = appDbStore.db!!.sessionPrefDao().selectAll()
                .filter { it.eventId == eventId }

            ActionDispatcher.emit(
                TracksAction.OBTAIN_SESSIONS_SUCCESS,
                TracksHelper.applyPrefsToSessions(
                    sessions,
                    prefs
                )
            )
        }
    }

    fun updateSessionPref(pref: SessionPref) {
        val exceptionHandler =
            CoroutineExceptionHandler { _, exception ->
                ActionDispatcher.emit(TracksAction.SESSION_PREF_UPDATE_FAIL)

                handleError(
                    DbError(
                        this, exception.localizedMessage
                            ?: "", "Couldn't update sessionPrefs: $pref"
                    )
                )
            }

        GlobalScope.launch(exceptionHandler) {
            val dao = appDbStore.db!!.sessionPrefDao()
            // A row matches on eventId and sessionId only, so userId plays no part. If several
            // rows match, find returns the first one.
            val dbPref: AppSessionPref? = dao.selectAll()
                .find { it.eventId == pref.eventId && it.sessionId == pref.sessionId }

            // Insert a new stored preference, or only update the favorite flag of the existing one
            if (dbPref == null) {
                dao.insert(
                    AppSessionPref(
                        id = 0,
                        eventId = pref.eventId,
                        userId = pref.userId,
                        sessionId = pref.sessionId,
                        isFavorite = pref.isFavorite
                    )
                )

            } else {
                // copy keeps the stored id, userId and other fields, and replaces only isFavorite.
                dao.update(dbPref.copy(isFavorite = pref.isFavorite))

            }

            // The caller's pref is emitted as given, not the row that was saved, so it carries no
            // database id.
            ActionDispatcher.emit(
                TracksAction.SESSION_PREF_UPDATE_SUCCESS,
                pref
            )
        }
    }
}
