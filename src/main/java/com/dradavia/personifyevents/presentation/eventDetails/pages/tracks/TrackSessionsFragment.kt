/*
 * Shows the sessions of one track, grouped by day, with search. The tracks and sessions are loaded
 * into the shared TracksState on demand, and the page follows that state while it is started.
 * updateView builds the track's sessions through TracksHelper using the stored search query, then
 * gives them to SessionsViewWithFilters together with callbacks for opening, favouriting and
 * choosing a day.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksAction
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksHelper
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksState
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsViewWithFilters
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

/**
 * The sessions of one track (TracksFragment.BundleKey.TrackId), by day, searchable
 */
class TrackSessionsFragment : EventDetailsBaseFragment() {
    private val store: Store = F.serviceLocator!!.instance()
    private val tracksState: TracksState = store.obtainState()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    /**
     * Read from the arguments on each access. It is null when the fragment has no arguments.
     */
    private val trackId: Int?
        get() = arguments?.getInt(TracksFragment.BundleKey.TrackId.key)
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var sessionsView: SessionsViewWithFilters
    /**
     * The chosen day, kept in the fragment and sent back to the view on every update. The view
     * changes it through the last callback.
     */
    private var selectedDate = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SessionsViewWithFilters(requireContext()).also {
            it.bindView()
            sessionsView = it
        }

    override fun onStart() {
        super.onStart()
        if (tracksState.tracks == null) ActionDispatcher.emit(TracksAction.OBTAIN_TRACKS)
        // Each list is requested only when the state does not have it yet.
        if (tracksState.sessions == null) ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, eventDetailsState.eventId)
        tracksState.subscribe(::updateView)
        // The typed query is written into the store instead of a field. updateView reads it back
        // from tracksState.
        listenToSearch(tracksState.sessionsSearchQuery, handler) { ActionDispatcher.emitSync(TracksAction.SET_SESSIONS_SEARCH_QUERY, it) }
        updateView()
    }

    override fun onStop() {
        super.onStop()
        // Pending searches are dropped before the subscription ends.
        handler.removeCallbacksAndMessages(null)
        tracksState.unsubscribe(::updateView)
    }

    private fun updateView(key: IStateKey? = null) {
        val tracks = tracksState.tracks
        // The toolbar shows the track's name once the tracks are loaded.
        tracks?.firstOrNull { it.trackId == trackId }?.let { rootActivity.toolbar.title = it.name }
        sessionsView.applyProps(SessionsViewProps(
            tracksState.sessions?.takeIf { tracks != null }?.let {
                TracksHelper.buildSessions(trackId, tracks, it, tracksState.sessionsSearchQuery)
            },
            tracksState.sessionsSearchQuery,
            eventDetailsState.customization,
            this::openSessionDetails,
            { session -> eventDetailsState.eventId?.let { toggleSessionFavorite(it, session) } },
            ::hideSearchKeyboard,
            selectedDate,
            { selectedDate = it }
        ))
    }
}
