/*
 * Shows one session, chosen by the SessionId argument, out of TracksState.sessions. It starts a
 * sessions fetch when none are loaded and redraws on every TracksState change from onStart to
 * onStop. The view gets callbacks to toggle the favourite, open the session's room on the floor
 * map, open a rating url in the browser when one is set, and route links through handleUrl. Until
 * the session is found, the view stays as bound.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksAction
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksState
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsWebContentFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.MapDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.sessionDetailsView.SessionDetailsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.sessionDetailsView.SessionDetailsViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.toggleSessionFavorite
import com.dradavia.personifyevents.router.RouteAction
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.ReferrerType
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

class SessionDetailsFragment : EventDetailsWebContentFragment() {
    enum class BundleKey(val key: String) {
        SessionId("SessionId")
    }

    private val store: Store = F.serviceLocator!!.instance()
    private val tracksState: TracksState = store.obtainState()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private lateinit var detailsView: SessionDetailsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SessionDetailsView(requireContext()).also {
            it.bindView()
            detailsView = it
        }

    override fun onStart() {
        super.onStart()
        hideSearch()
        // The fetch is started before subscribing, and the draw below does not wait for it; a
        // later notification does the redraw.
        if (tracksState.sessions == null) ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, eventDetailsState.eventId)
        tracksState.subscribe(::updateView)
        // The first draw uses sessions already in the state.
        updateView()
    }

    override fun onStop() {
        super.onStop()
        tracksState.unsubscribe(::updateView)
    }

    /**
     * The key is ignored, so any TracksState change rebuilds the props.
     */
    private fun updateView(key: IStateKey? = null) {
        val sessionId = arguments?.getInt(BundleKey.SessionId.key)
        // When sessions are not loaded or the id is not found, the view is left unchanged.
        val session = tracksState.sessions?.firstOrNull { it.sessionId == sessionId } ?: return
        // A blank setting counts as absent.
        val rateUrl = eventDetailsState.getSetting(EventSettingType.SessionRatingUrl)?.takeIf { it.isNotBlank() }
        detailsView.applyProps(SessionDetailsViewProps(
            session,
            eventDetailsState.customization,
            { eventDetailsState.eventId?.let { eventId -> toggleSessionFavorite(eventId, it) } },
            ::openMap,
            rateUrl?.let { { ActionDispatcher.emit(RouteAction.EXTERNAL_ROUTE_TO_BROWSER, Uri.parse(it)) } },
            { handleUrl(it, ReferrerType.SessionDetails) }
        ))
    }

    /**
     * Sends MapId and adds marker keys only for room coordinates that are not null.
     * MapDetailsFragment shows no marker without MarkerX, and reads MarkerY as 0 if only X is set.
     */
    private fun openMap(session: Session) = rootActivity.activatePage(
        R.id.a_event_details_nav_map_details,
        bundleOf(MapDetailsFragment.BundleKey.MapId.key to session.mapId).apply {
            session.sessionRoomX?.let { putInt(MapDetailsFragment.BundleKey.MarkerX.key, it) }
            session.sessionRoomY?.let { putInt(MapDetailsFragment.BundleKey.MarkerY.key, it) }
        }
    )
}
