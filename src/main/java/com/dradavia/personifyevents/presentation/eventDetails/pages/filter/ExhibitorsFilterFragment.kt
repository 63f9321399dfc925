/*
 * Shows the exhibitor filters as expandable groups, one per header, and turns taps into store
 * actions. The states are fetched from the store when the fragment is constructed. While started,
 * the fragment is subscribed to FilterState and rebuilds the groups on each change. It dispatches
 * for fresh filters when none exist yet or when Clear is pressed. The headers the user collapsed
 * are kept in the fragment, so they survive stop and start.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterAction
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.ExhibitorProps
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateFilter
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterExpandableAdapter
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterExpandableItem
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterExpandableTypeAdapterViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

/**
 * The exhibitor filters grouped under their headers; Clear starts them afresh
 */
open class ExhibitorsFilterFragment : EventDetailsBaseFragment() {
    protected val store: Store = F.serviceLocator!!.instance()
    protected val filterState: FilterState = store.obtainState()
    protected val exhibitorsState: ExhibitorsState = store.obtainState()
    protected val eventDetailsState: EventDetailsState = store.obtainState()
    /**
     * This is a getter, so each use builds props from the exhibitors and categories current at
     * that moment.
     */
    protected val exhibitorProps get() = ExhibitorProps(exhibitorsState.exhibitors, exhibitorsState.categories)

    private val adapter = FilterExpandableAdapter()
    /**
     * Holds the headers the user has collapsed, and every other header is built expanded.
     */
    private val collapsedHeaders = mutableSetOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = createAdapter()
        }

    protected open fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun onStart() {
        super.onStart()
        hideSearch()
        showClear()
        clear.setOnClickListener { onClear() }
        filterState.subscribe(this::updateView)
        // With no filters yet, the start dispatches OBTAIN_FILTERS, and updateView then draws what
        // is present, an empty list until the filters arrive.
        if (filterState.filters == null) onClear()
        updateView()
    }

    override fun onStop() {
        super.onStop()
        clear.setOnClickListener(null)
        // Clear taps and filter changes reach the fragment only between onStart and onStop.
        filterState.unsubscribe(this::updateView)
    }

    protected open fun onClear() = ActionDispatcher.emit(FilterAction.OBTAIN_FILTERS, exhibitorProps)

    protected open fun updateView(key: IStateKey? = null) {
        // groupBy keeps the order in which headers first appear. Filters with headers "", "Type",
        // "" give two groups, and the empty-header group holds two filters and gets false as the
        // third argument.
        val groups = filterState.filters.orEmpty().groupBy { it.header }.map { (header, filters) ->
            FilterExpandableItem(filters, header, header.isNotEmpty(), header !in collapsedHeaders)
        }
        adapter.applyProps(
            FilterExpandableTypeAdapterViewProps(groups, eventDetailsState.customization, exhibitorsState.exhibitors, this::selectFilter) {
                // An item reported expanded leaves the collapsed set and any other item joins it,
                // so the next rebuild keeps the user's choice.
                if (it.isExpanded) collapsedHeaders.remove(it.headerKey) else collapsedHeaders.add(it.headerKey)
            }
        )
    }

    private fun selectFilter(item: FilterItem) {
        // Navigable items open the sub-filter page keyed by the item's name. The rest dispatch
        // UPDATE_FILTER with the current filters, the item, the sub-filters and fresh exhibitor
        // props.
        if (item.canNavigate) {
            rootActivity.activatePage(
                R.id.a_event_details_nav_exhibitors_sub_filter,
                bundleOf(ExhibitorsSubFilterFragment.BundleKey.SubFilterKey.key to item.name)
            )
        } else {
            ActionDispatcher.emit(FilterAction.UPDATE_FILTER, UpdateFilter(filterState.filters, item, filterState.subFilters, exhibitorProps))
        }
    }
}
