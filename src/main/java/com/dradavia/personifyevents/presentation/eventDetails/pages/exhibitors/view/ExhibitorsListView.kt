/*
 * Shows exhibitors grouped under letter separators, or an empty-state message when there is
 * nothing to list. A constructor inflates the layout. The host must call bindView once to find the
 * child views and wire the RecyclerView, then call applyProps with each new props set. applyProps
 * stores the props, which the scroll listener reads later, and picks the loading, empty,
 * empty-search or list state. The list state rebuilds the items of the one adapter kept for the
 * view's lifetime.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.Props
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.components.listSeparator.ListSeparatorViewProps
import com.dradavia.personifyevents.presentation.events.list.view.ExhibitorsListAdapter
import com.dradavia.personifyevents.presentation.events.list.view.ExhibitorsListAdapterProps
import com.dradavia.personifyevents.presentation.events.list.view.ExhibitorsListItemProps

import java.util.Locale

class ExhibitorsListView : LinearLayout, ICustomView<ExhibitorsListViewProps> {
    private lateinit var exhibitorsList: RecyclerView
    private lateinit var emptyState: EmptyStateView

    /**
     * Starts with null exhibitors and is replaced on every applyProps; the scroll listener reads
     * it when a scroll happens, so it always calls the callback from the latest props.
     */
    private var props: ExhibitorsListViewProps = ExhibitorsListViewProps()

    // note: the adapter will stay the same for the view's props/state,
    // instead of reconstructing it on every props delivery, we'll just update its props
    private val exhibitorsListAdapter: ExhibitorsListAdapter = ExhibitorsListAdapter()

    /**
     * Each constructor only inflates the layout into this view; finding the child views waits for
     * bindView.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.context)
            .inflate(R.layout.a_event_details_f_exhibitors_exhibitors_list, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(this.context)
            .inflate(R.layout.a_event_details_f_exhibitors_exhibitors_list, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context)
            .inflate(R.layout.a_event_details_f_exhibitors_exhibitors_list, this)
    }

    /**
     * Must run before the first applyProps, because the lateinit fields it sets are read there.
     */
    override fun bindView() {
        exhibitorsList = findViewById(R.id.exhibitors_list)
        exhibitorsList.layoutManager = LinearLayoutManager(this.exhibitorsList.context)
        exhibitorsList.adapter = exhibitorsListAdapter
        exhibitorsList.setHasFixedSize(true)
        exhibitorsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires on each scroll state change, for example when a drag starts and again when
                // the list comes to rest.
                props.onScroll?.invoke()
            }
        })
        emptyState = findViewById(R.id.event_details_f_exhibitors_list_empty_state)
        emptyState.bindView()
    }

    /**
     * Null exhibitors mean loading. An empty list shows one of two messages, depending on whether
     * a search query is active. Any non-empty list is shown grouped.
     */
    override fun applyProps(newProps: ExhibitorsListViewProps) {
        props = newProps

        // check for loading / empty
        if (props.exhibitors == null) {
            val title = resources.getString(R.string.exhibitors_loading)
            showEmptyState(title)
        } else if (props.exhibitors.isNullOrEmpty() && newProps.query.isEmpty()) {
            val title = resources.getString(R.string.exhibitors_empty)
            showEmptyState(title)
        } else if (props.exhibitors.isNullOrEmpty() && newProps.query.isNotEmpty()) {
            val title = resources.getString(R.string.exhibitors_empty_search)
            showEmptyState(title)
        } else if (!props.exhibitors.isNullOrEmpty()) {
            showExhibitorsState(newProps)
        }
    }

    private fun showEmptyState(title: String) {
        exhibitorsList.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        emptyState.applyProps(EmptyStateViewProps(title))
    }

    private fun showExhibitorsState(props: ExhibitorsListViewProps) {
        emptyState.visibility = View.GONE
        exhibitorsList.visibility = View.VISIBLE

        // calculate an updated props-set for the adapter
        // group all available exhibitors by their alphabet letter, each group led by a ListSeparator
        var adapterProps = ArrayList<Props>()

        // Sorting and grouping both use the uppercased name, so "beta", "Alpha", "apex" become A:
        // [Alpha, apex], B: [beta]. A blank name has no first letter and goes under '#'. That
        // group comes first, since groupBy keeps the sorted order and the empty name sorts first.
        val exhibitorGroups = (props.exhibitors ?: listOf()).sortedBy { it.exhibitorName.uppercase(Locale.getDefault()) }.groupBy { c ->
            c.exhibitorName.uppercase(Locale.getDefault()).firstOrNull() ?: '#'
        }

        // With the example above, the items are separator A, Alpha, apex, separator B, beta.
        exhibitorGroups.forEach {
            // add a separator item first
            adapterProps.add(ListSeparatorViewProps(title = it.key.toString()))

            // add all exhibitors of the separator's group
            adapterProps.addAll(it.value.map { exhibitor ->
                ExhibitorsListItemProps(
                    exhibitor,
                    this.props.customization?.themeColor,
                    this.props.onSelectExhibitor,
                    this.props.toggleFavorite
                )
            })
        }

        // Replaces the adapter's whole item list; the same adapter instance stays attached to the
        // RecyclerView.
        exhibitorsListAdapter.applyProps(
            // convert the current props to the adapter data model Props
            // and deliver them to the adapter
            ExhibitorsListAdapterProps(items = adapterProps)
        )
    }
}
