/*
 * Lists events from the shared EventsState, filtered by the search field's text, and opens a
 * tapped event. onCreate wires the views and emits actions that reset the query and request both
 * the event list and the recent list. From then on the activity reacts only through updateView,
 * which runs on start and on every state change while started. updateView rebuilds every row, so
 * the adapter keeps nothing but its row list. Tapping an event records it as recent before
 * starting the details screen.
 */
package com.dradavia.personifyevents.presentation.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.event.model.EventMetaApi
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.business.events.EventsAction
import com.dradavia.personifyevents.business.events.EventsState
import com.dradavia.personifyevents.business.events.model.EventsHelper
import com.dradavia.personifyevents.business.events.model.RecentEvent
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import com.lanreren.appformembers.Utils.Extensions.currentDateFormat
import com.lanreren.appformembers.Utils.Extensions.formatDate
import com.lanreren.appformembers.Utils.Extensions.utcDateFormat
import org.kodein.di.generic.instance

/**
 * The container build's start: the container's events, below the recently opened ones unless a search (by name or
 * location) narrows the list. An event opens in EventDetailsActivity and becomes a recent event.
 */
class EventListActivity : AppCompatActivity() {
    /**
     * ShowLoading lets the starting intent ask for the spinner while events load.
     */
    enum class IntentKey(val key: String) {
        ShowLoading("ShowLoading")
    }

    /**
     * Resolved when the activity object is constructed, so the service locator must be set up
     * before then; the !! throws otherwise.
     */
    private val store: Store = F.serviceLocator!!.instance()
    private val eventsState: EventsState = store.obtainState()
    /**
     * One image loader shared by every row's icon.
     */
    private val fetcher: RequestManager = F.serviceLocator!!.instance<IImageFetcherFactory>().getFetcher()
    private val adapter = Adapter()

    private lateinit var loading: View
    private lateinit var emptyState: EmptyStateView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_events)
        loading = findViewById(R.id.a_events_loading)
        emptyState = findViewById(R.id.a_events_empty_state)
        emptyState.bindView()
        // Tapping the empty state, e.g. after an error, requests the event list again.
        emptyState.setOnClickListener { ActionDispatcher.emitSync(EventsAction.EVENT_LIST_OBTAIN) }
        findViewById<RecyclerView>(R.id.a_events_list).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<SearchView>(R.id.a_events_search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView; filtering already happens on each
            // change.
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke updates the query in the state, and updateView then filters on
                // it; a null text becomes "".
                ActionDispatcher.emitSync(EventsAction.SET_SEARCH_QUERY, newText.orEmpty())
                return true
            }
        })
        // Resets any query left in the shared state, so the filter matches the empty search field.
        ActionDispatcher.emitSync(EventsAction.SET_SEARCH_QUERY, "")
        ActionDispatcher.emitSync(EventsAction.EVENT_LIST_OBTAIN)
        ActionDispatcher.emitSync(EventsAction.RECENT_EVENT_LIST_OBTAIN)
    }

    override fun onStart() {
        super.onStart()
        // Subscribed only while started; updateView runs once now to show the state as it already
        // is.
        eventsState.subscribe(::updateView)
        updateView()
    }

    override fun onStop() {
        super.onStop()
        eventsState.unsubscribe(::updateView)
    }

    // The event screen below has left its event: Back leaves the app
    override fun onBackPressed() = finishAffinity()

    /**
     * key is ignored: any change to EventsState redraws the whole list.
     */
    private fun updateView(key: IStateKey? = null) {
        val events = eventsState.containerEvents?.events
        val query = eventsState.searchQuery.orEmpty()
        // Case-insensitive match on name or location, so an empty query matches every event.
        // Events that are not loaded yet (null) give no matches.
        val matches = events?.filter { it.Name.contains(query, true) || it.Location.contains(query, true) }.orEmpty()
        // Recent events are shown only when there is no query and there is at least one of them.
        val recent = eventsState.recentEvents.orEmpty().takeIf { query.isEmpty() && it.isNotEmpty() }
        // Rows are an optional recent title with the recent events, then the all-events title and
        // the matches. E.g. 2 recent events and 3 matches give 7 rows. With no matches there are
        // no rows at all, so the recent section disappears too.
        adapter.rows = if (matches.isEmpty()) emptyList() else
            recent?.let { listOf(getString(R.string.events_recent)) + it }.orEmpty() +
                getString(R.string.events_all) + matches.map { it.toRecentEvent(events!!) }
        // Full refresh, since rows is replaced rather than edited.
        adapter.notifyDataSetChanged()

        // Once events are loaded, no matches shows the empty text. An error shows only while
        // events are null, and plain loading shows no message.
        val message = when {
            events != null -> if (matches.isEmpty()) R.string.events_empty else null
            eventsState.error != null -> R.string.events_error
            else -> null
        }
        emptyState.isVisible = message != null
        message?.let { emptyState.applyProps(EmptyStateViewProps(getString(it))) }
        // The spinner shows only if the starting intent asked for it, and only while events are
        // unloaded and no message is shown.
        loading.isVisible = intent.getBooleanExtra(IntentKey.ShowLoading.key, false) && events == null && message == null
    }

    /**
     * The icon comes from EventsHelper, which is given the event's id and the full event list.
     */
    private fun EventMetaApi.toRecentEvent(events: List<EventMetaApi>) =
        RecentEvent(EventID, Name, Location, StartDate, EndDate, EventsHelper.getEventIcon(EventID, events))

    private fun openEvent(event: RecentEvent) {
        // The event joins the recent list before the details screen opens with its id.
        ActionDispatcher.emit(EventsAction.ADD_EVENT_TO_RECENT, event)
        startActivity(Intent(this, EventDetailsActivity::class.java).putExtra(EventDetailsActivity.IntentKey.Id.key, event.eventId))
    }

    /**
     * Reformats a UTC date string for display; if formatting throws, the raw string is shown.
     */
    private fun date(value: String) = runCatching { value.formatDate(utcDateFormat, currentDateFormat) }.getOrDefault(value)

    // Rows: a String is a section title, a RecentEvent an event
    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<Any> = listOf()

        override fun getItemCount() = rows.size

        // View type 0 is a section title, 1 an event row.
        override fun getItemViewType(position: Int) = if (rows[position] is String) 0 else 1

        // A plain holder; onBindViewHolder looks up the child views on each bind.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == 0) R.layout.a_events_list_separator else R.layout.a_events_list_item, parent, false
            )
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // A title row's view is itself the TextView, so its text is set directly and binding
            // ends there.
            val event = rows[position] as? RecentEvent ?: return run { (view as TextView).text = rows[position] as String }
            view.findViewById<TextView>(R.id.a_events_list_item_name).text = event.name
            view.findViewById<TextView>(R.id.a_events_list_item_details).text =
                "${event.location}\n${date(event.startDate)} – ${date(event.endDate)}"
            // Loading into the same ImageView replaces any pending load from an earlier binding of
            // this recycled view.
            fetcher.load(event.iconUrl).into(view.findViewById(R.id.a_events_list_item_icon))
            // Set again on each bind, so a recycled row opens its current event.
            view.setOnClickListener { openEvent(event) }
        }
    }
}
