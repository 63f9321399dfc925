/*
 * Lists the event's speakers, one per speaker, filtered by a search query. Rows are loaded once
 * per fragment instance through loadSpeakers. Typed queries arrive through listenToSearch after a
 * short pause. Each change runs updateView, which filters, picks the empty-state text and gives
 * the result to SpeakersListAdapter. A tap opens the speaker details page with the speaker id.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakers

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.speakers.SpeakerItem
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.SpeakerDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.listenToSearch
import com.dradavia.personifyevents.utils.toLower

class SpeakersFragment : EventDetailsBaseFragment() {
    enum class BundleKey(val key: String) {
        SpeakersSearchQuery("SpeakersSearchQuery")
    }

    /**
     * Main-thread handler used to delay search calls. Its pending calls are cleared in onStop.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val adapter = SpeakersListAdapter { openSpeaker(it) }
    private lateinit var list: RecyclerView
    private lateinit var emptyState: EmptyStateView
    /**
     * Null means the rows are still loading. This is what lets updateView show "Loading...".
     */
    private var speakers: List<SpeakerItem>? = null
    private var query = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A query from the arguments replaces the current one. Without that key, the current query
        // is kept.
        query = arguments?.getString(BundleKey.SpeakersSearchQuery.key) ?: query
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.a_event_details_f_tracks_tracks_list, container, false).also {
            list = it.findViewById(R.id.a_event_details_f_tracks_tracks_list)
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = adapter
            emptyState = it.findViewById(R.id.event_details_f_tracks_list_empty_state)
            emptyState.bindView()
        }

    override fun onStart() {
        super.onStart()
        // The search box starts with the current query. Each new query is stored and the list is
        // filtered again.
        listenToSearch(query, handler) {
            query = it
            updateView()
        }
        if (speakers == null) loadSpeakers { rows ->
            speakers = rows.distinctBy { it.speakerId }.sortedBy { "${it.lastName} ${it.firstName}".toLower() }
            updateView()
        }
        updateView()
    }

    override fun onStop() {
        super.onStop()
        // Drops a delayed search that has not run yet, so it cannot fire after the page stops.
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateView() {
        val text = query.trim().toLower()
        // An empty query matches every speaker, because every string contains "".
        val found = speakers?.filter { it.searchIndex.contains(text) }
        // null means the list has rows. Otherwise the text tells apart loading, no speakers at
        // all, and no match for the query.
        val emptyText = when {
            found == null -> "Loading..."
            found.isNotEmpty() -> null
            text.isEmpty() -> "No speakers"
            else -> "No speakers found"
        }
        emptyState.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        emptyState.applyProps(EmptyStateViewProps(emptyText ?: ""))
        // The setter notifies the adapter, so no separate redraw call is needed.
        adapter.items = found.orEmpty()
    }

    private fun openSpeaker(speaker: SpeakerItem) = rootActivity.activatePage(
        R.id.a_event_details_nav_speaker_details,
        bundleOf(SpeakerDetailsFragment.BundleKey.SpeakerId.key to speaker.speakerId)
    )
}

/**
 * Shows speaker rows using showSpeaker and reports a tap through onSelect.
 */
class SpeakersListAdapter(private val onSelect: (SpeakerItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replacing the list redraws every row.
     */
    var items: List<SpeakerItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_speakers_list_item, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.showSpeaker(items[position])
        // Reads the item at click time using the position captured at bind time.
        holder.itemView.setOnClickListener { onSelect(items[position]) }
    }
}
