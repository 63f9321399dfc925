/*
 * Base for pages that list rows from the event database. A subclass supplies the rows through
 * buildItems and can change the empty text through emptyTitle. On each start the page rebuilds the
 * rows, redraws the list and shows the empty-state view only when there are no rows.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.utils.F
import org.kodein.di.generic.instance

/**
 * A page listing one kind of item from the event database: a row (title, subtitle, optional picture) per item, a tap opens it
 */
abstract class SimpleListFragment : EventDetailsBaseFragment() {
    /**
     * Resolved when the fragment object is constructed, so the service locator must be set up
     * before then.
     */
    protected val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
    private val adapter = SimpleListAdapter()
    /**
     * Set in onCreateView, so updateView must not run before the view is created.
     */
    private lateinit var emptyState: EmptyStateView

    /**
     * Called on every updateView. It should return the full, current list of rows.
     */
    abstract fun buildItems(): List<SimpleListItemProps>

    /**
     * Subclasses may override this to give a page-specific message.
     */
    open fun emptyTitle(): String = getString(R.string.simple_list_empty)

    /**
     * Wires the RecyclerView to the single adapter that the fragment keeps for its whole life.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.a_event_details_f_simple_list, container, false).apply {
            val list: RecyclerView = findViewById(R.id.simple_list)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            emptyState = findViewById(R.id.simple_list_empty_state)
            emptyState.bindView()
        }

    override fun onStart() {
        super.onStart()
        hideSearch()
        // Rebuilds the rows on each start, so changes made while the page was stopped show up.
        updateView()
    }

    /**
     * Protected so that subclasses can refresh the list after their data changes.
     */
    protected fun updateView() {
        adapter.items = buildItems()
        adapter.notifyDataSetChanged()
        emptyState.applyProps(EmptyStateViewProps(emptyTitle()))
        // Example: if buildItems returns an empty list, the list is blank and only the empty-state
        // text shows.
        emptyState.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }
}
