/*
 * Shows one speaker: the header row, the HTML details in a web view, and the list of sessions the
 * speaker takes part in. The speaker's database rows are loaded in the background, one row per
 * session. The first row fills the header and web view, and the session ids of all the rows filter
 * the sessions in the tracks state. That state is loaded on demand and followed through a
 * subscription between onStart and onStop, so the session list refreshes whenever the sessions
 * change.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksAction
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksState
import com.dradavia.personifyevents.database.eventData.speakers.SpeakerItem
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsWebContentFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.SpeakerSessionsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.SpeakerSessionsViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakers.loadSpeakers
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakers.showSpeaker
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.openSessionDetails
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.ReferrerType
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

/**
 * A speaker (BundleKey.SpeakerId) with the HTML details and the speaker's sessions
 */
class SpeakerDetailsFragment : EventDetailsWebContentFragment() {
    enum class BundleKey(val key: String) {
        SpeakerId("SpeakerId"),
        Referrer("Referrer")
    }

    /**
     * The store and both states are taken when the fragment is constructed.
     */
    private val store: Store = F.serviceLocator!!.instance()
    private val tracksState: TracksState = store.obtainState()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private lateinit var root: View
    private lateinit var sessionsView: SpeakerSessionsView
    /**
     * The speaker's rows. Null means not loaded yet. They are kept across stop and start, so a
     * restart does not reload them.
     */
    private var rows: List<SpeakerItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.a_event_details_f_speaker_details, container, false).also {
            root = it
            sessionsView = it.findViewById(R.id.a_event_details_f_speaker_details_sessions)
            sessionsView.bindView()
        }

    override fun onStart() {
        super.onStart()
        hideSearch()
        // Sessions are requested only when the tracks state has none yet.
        if (tracksState.sessions == null) ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, eventDetailsState.eventId)
        // Paired with the unsubscribe in onStop, so the state only calls updateView while the page
        // is started.
        tracksState.subscribe(::updateView)
        val speakerId = arguments?.getInt(BundleKey.SpeakerId.key)
        // The callback runs later on the UI thread. It keeps only this speaker's rows. All of them
        // describe the same speaker, so the first one fills the header.
        if (rows == null) loadSpeakers { all ->
            rows = all.filter { it.speakerId == speakerId }
            rows?.firstOrNull()?.let { showSpeaker(it) }
            updateView()
        } else rows?.firstOrNull()?.let { showSpeaker(it) }
        // Runs at once, before the load finishes. While rows is null the session id list is empty,
        // so no sessions match yet.
        updateView()
    }

    override fun onStop() {
        super.onStop()
        tracksState.unsubscribe(::updateView)
    }

    private fun showSpeaker(speaker: SpeakerItem) {
        // Fills the header with the same view ids that a speakers list row uses, so the layout
        // must contain those ids.
        root.showSpeaker(speaker)
        // The web view gets the HTML, the style sheet name "mobile.css" and the app's asset folder
        // as its base. Link taps go to handleUrl, marked as coming from speaker details.
        root.findViewById<CustomWebView>(R.id.a_event_details_f_speaker_details_web_view).applyProps(CustomWebViewProps(
            speaker.detailHtml, "mobile.css", "file:///android_asset/", { handleUrl(it, ReferrerType.SpeakerDetails) }
        ))
    }

    /**
     * The key argument is unused. It exists so this method can be passed to the state's subscribe.
     */
    private fun updateView(key: IStateKey? = null) {
        val sessionIds = rows.orEmpty().map { it.sessionId }
        // The matching sessions are ordered by date and then by timeSortId, so two sessions on the
        // same day keep their time order. If sessions are not loaded, null is passed.
        sessionsView.applyProps(SpeakerSessionsViewProps(
            tracksState.sessions?.filter { it.sessionId in sessionIds }?.sortedWith(compareBy({ it.sessionDate }, { it.timeSortId })),
            this::openSessionDetails
        ))
    }
}
