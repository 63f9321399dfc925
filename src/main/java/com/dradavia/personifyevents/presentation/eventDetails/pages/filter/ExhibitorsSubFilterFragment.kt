/*
 * Lists the items of one sub-filter, named by the SubFilterKey argument, as checkable rows built
 * from the shared filter state. Toggling a row or clearing emits an action that carries the whole
 * current sub-filter map. The page then re-renders through updateView when the state changes. On
 * stop it emits UPDATE_NAV_FILTER with this key, the current filters and sub-filters, and
 * exhibitorProps.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter

import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterAction
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateNavFilter
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.UpdateSubFilter
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterListAdapter
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterListAdapterProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.FilterListItemProps
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey

/**
 * The checkable values of one navigable filter (categories, halls, countries...); leaving it updates the filter
 */
class ExhibitorsSubFilterFragment : ExhibitorsFilterFragment() {
    enum class BundleKey(val key: String) {
        SubFilterKey("SubFilterKey")
    }

    /**
     * Read from the arguments at each use. requireArguments throws if no arguments were set, and a
     * missing key reads as an empty string.
     */
    private val subFilterKey get() = requireArguments().getString(BundleKey.SubFilterKey.key, "")
    /**
     * One adapter per fragment instance; createAdapter hands it to the base class and updateView
     * feeds it new props.
     */
    private val listAdapter = FilterListAdapter()

    override fun createAdapter(): RecyclerView.Adapter<*> = listAdapter

    override fun onStart() {
        super.onStart()
        // The sub-filter key itself is used as the action bar title.
        rootActivity.supportActionBar?.title = subFilterKey
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so whenever the page stops the current selection is reported under
        // this key.
        ActionDispatcher.emit(
            FilterAction.UPDATE_NAV_FILTER,
            UpdateNavFilter(subFilterKey, filterState.filters, filterState.subFilters, exhibitorProps)
        )
    }

    override fun onClear() =
        ActionDispatcher.emit(FilterAction.CLEAR_SUB_FILTER_BY_KEY, UpdateSubFilter(subFilterKey, subFilters = filterState.subFilters))

    override fun updateView(key: IStateKey?) {
        // Builds rows for this key only; a missing map or key gives an empty list. Every row's tap
        // goes to toggle.
        val items = filterState.subFilters?.get(subFilterKey).orEmpty().map {
            FilterListItemProps(it, eventDetailsState.customization?.themeColor, this::toggle)
        }
        listAdapter.applyProps(FilterListAdapterProps(items))
    }

    /**
     * Sends a copy of the item with isChecked flipped; the row shows the change only once the new
     * state comes back through updateView.
     */
    private fun toggle(item: FilterItem) = ActionDispatcher.emit(
        FilterAction.UPDATE_SUB_FILTER_BY_KEY,
        UpdateSubFilter(subFilterKey, item.copy(isChecked = !item.isChecked), filterState.subFilters)
    )
}
