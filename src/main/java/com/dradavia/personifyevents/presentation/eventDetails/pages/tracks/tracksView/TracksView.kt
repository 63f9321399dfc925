/*
 * Shows either a track list or an empty-state message in its place, chosen from TracksViewProps.
 * Each constructor inflates the same layout into this view. bindView then finds both child views
 * and wires up the adapter and the scroll listener, and applyProps decides which of the two to
 * show. bindView must run before applyProps, because the fields applyProps uses are lateinit and
 * are only set there.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksViews.TracksListItemProps

class TracksView : LinearLayout, ICustomView<TracksViewProps> {


    private lateinit var tracksList: RecyclerView
    private val tracksListAdapter: TracksListAdapter = TracksListAdapter()
    private lateinit var emptyState: EmptyStateView
    /**
     * Stored so that the scroll listener and the row callbacks read the props from the latest
     * applyProps call.
     */
    private var props = TracksViewProps()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_tracks_tracks_list, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_tracks_tracks_list, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_tracks_tracks_list, this)
    }

    override fun bindView() {
        tracksList = findViewById(R.id.a_event_details_f_tracks_tracks_list)
        tracksList.layoutManager = LinearLayoutManager(tracksList.context)
        tracksList.adapter = tracksListAdapter
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full layout pass for them.
        tracksList.setHasFixedSize(true)
        tracksList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll state change, such as dragging, settling and idle, so a
                // single gesture can call onScroll several times.
                props.onScroll?.invoke()
            }
        })

        emptyState = findViewById(R.id.event_details_f_tracks_list_empty_state)
        emptyState.bindView()
    }

    override fun applyProps(newProps: TracksViewProps) {
        props = newProps
        // Null tracks means loading and an empty list means no tracks. For example, tracks = []
        // with query "abc" shows "No tracks found", while query "" shows "No tracks".
        if (newProps.tracks == null) {
            showEmptyState("Loading...")
        } else if (props.tracks?.isEmpty() != false && newProps.query.isEmpty()) {
            showEmptyState("No tracks")
        } else if (props.tracks?.isEmpty() != false && newProps.query.isNotEmpty()) {
            showEmptyState("No tracks found")
        } else if (props.tracks?.isNotEmpty() == true) {
            showTracksState(newProps)
        }
    }

    private fun showEmptyState(title: String) {
        tracksList.visibility = GONE
        emptyState.visibility = VISIBLE
        emptyState.applyProps(EmptyStateViewProps(title = title))
    }

    private fun showTracksState(props: TracksViewProps) {
        emptyState.visibility = GONE
        tracksList.visibility = VISIBLE
        // Gives each track the stored onSelectTrack, so tapping a row passes its track to the
        // owner. Here the parameter and this.props are the same object.
        tracksListAdapter.applyProps(
            TracksListAdapterProps(
                (props.tracks ?: listOf()).map { track ->
                    TracksListItemProps(
                        track = track,
                        onPress = this.props.onSelectTrack
                    )
                }
            )
        )
    }
}
