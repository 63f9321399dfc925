/*
 * Shows a list of sessions sorted by date and then time order, or an empty-state message when
 * there is nothing to list. bindView must run before applyProps, because applyProps uses the list
 * and empty-state views that bindView looks up. Each applyProps call stores the props, so the
 * scroll listener reaches the latest onScroll callback. It then rebuilds the adapter's rows, with
 * the date shown on every row.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps

/**
 * The itinerary: the given sessions by date and time, each with its date, without the date buttons
 */
class SessionsView(context: Context) : LinearLayout(context), ICustomView<SessionsViewProps> {
    private lateinit var sessionsList: RecyclerView
    private lateinit var emptyState: EmptyStateView
    /**
     * Created once and kept across applyProps calls; each call hands it a complete new row list.
     */
    private val sessionsListAdapter = SessionsListAdapter()
    /**
     * Replaced on every applyProps; the scroll listener reads it when a scroll happens, so it
     * always sees the current callback.
     */
    private var props = SessionsViewProps()

    init {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_sessions_list, this)
    }

    override fun bindView() {
        findViewById<View>(R.id.dateButtonsGroupScroll).visibility = View.GONE
        sessionsList = findViewById(R.id.a_event_details_f_sessions_list)
        sessionsList.layoutManager = LinearLayoutManager(context)
        sessionsList.adapter = sessionsListAdapter
        sessionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on each scroll state change, not on each scrolled pixel; with no onScroll set
            // it does nothing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = props.onScroll?.invoke() ?: Unit
        })
        emptyState = findViewById(R.id.event_details_f_sessions_list_empty_state)
        emptyState.bindView()
    }

    override fun applyProps(newProps: SessionsViewProps) {
        props = newProps
        val sessions = newProps.sessions
        // Null sessions mean still loading, and a non-empty list needs no message. An empty list
        // says whether a search query emptied it; e.g. sessions = [] with query "ab" gives "No
        // sessions found".
        val emptyText = when {
            sessions == null -> "Loading..."
            sessions.isNotEmpty() -> null
            newProps.query.isEmpty() -> "No sessions in your itinerary"
            else -> "No sessions found"
        }
        // Exactly one of the empty state and the list is visible at a time.
        emptyState.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        sessionsList.visibility = if (emptyText == null) View.VISIBLE else View.GONE
        // The empty state still receives props while hidden, with "" as its text.
        emptyState.applyProps(EmptyStateViewProps(emptyText ?: ""))
        sessionsListAdapter.applyProps(SessionsListAdapterProps(
            sessions.orEmpty().sortedWith(compareBy({ it.sessionDate }, { it.timeSortId })).map {
                // Every row gets showDate = true, plus the theme colour from customization when
                // one is set.
                SessionsListItemProps(it, newProps.customization?.themeColor, newProps.onSelectSession, newProps.toggleFavorite, true)
            }
        ))
    }
}
