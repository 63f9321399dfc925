/*
 * Shows exhibitor categories as an expandable list, or an empty-state message in its place. The
 * layout is inflated on construction, but bindView must run before applyProps or collapseAll,
 * because it sets the lateinit adapter and child views they use. Each applyProps call stores the
 * props, then picks a loading, no-categories or no-results message, or fills the adapter and picks
 * a starting group. Scroll-state changes are passed to the onScroll callback of whichever props
 * were applied last.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.LinearLayout
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorsHelper
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps

class ExhibitorCategoryListView : LinearLayout, ICustomView<ExhibitorCategoryListViewProps> {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  init { LayoutInflater.from(context).inflate(R.layout.a_event_details_f_exhibitors_categories, this) }

  private var props: ExhibitorCategoryListViewProps = ExhibitorCategoryListViewProps()

  /**
   * These are set only in bindView, so using any of them earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var dataAdapter: ExhibitorCategoryListAdapter
  private lateinit var categoriesList: ExpandableListView
  private lateinit var emptyState: EmptyStateView

  override fun bindView() {
    dataAdapter = ExhibitorCategoryListAdapter(context)
    categoriesList = findViewById<ExpandableListView>(R.id.a_event_details_exhibitors_category_list)
      .apply {
        setAdapter(dataAdapter)
        setOnScrollListener(object : AbsListView.OnScrollListener {
          // Reads props when the event fires, so a callback replaced by a later applyProps takes
          // effect without re-registering. It fires on every scroll-state change, including the
          // return to idle.
          override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) { props.onScroll?.invoke() }
          override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
        })
      }

    emptyState = findViewById(R.id.event_details_f_exhibitors_categories_empty_state)
    emptyState.bindView()
  }

  override fun applyProps(newProps: ExhibitorCategoryListViewProps) {
    props = newProps

    // A null list means the data is still loading, while an empty list means it loaded with
    // nothing in it. This check has to come first to keep the two apart.
    if (newProps.categories == null) {
      showEmptyState(resources.getString(R.string.exhibitors_loading))
    } else if (props.categories.isNullOrEmpty() && newProps.query.isEmpty()) {
      showEmptyState(resources.getString(R.string.exhibitor_categories_empty))
    } else if (props.categories.isNullOrEmpty() && newProps.query.isNotEmpty()) {
      showEmptyState(resources.getString(R.string.exhibitors_empty_search))
    } else if (props.categories.isNullOrEmpty().not()) {
      // valid search result.
      showExhibitorsState(newProps)
    }
  }

  fun collapseAll() {
    val count = dataAdapter.groupCount
    // Collapses groups by index from 0 to count - 1, so with zero groups nothing happens.
    if (count >= 0) { for (i in 0 until count) categoriesList.collapseGroup(i) }
  }

  private fun showEmptyState(title: String) {
    categoriesList.visibility = View.GONE
    emptyState.visibility = View.VISIBLE
    emptyState.applyProps(EmptyStateViewProps(title))
  }

  private fun showExhibitorsState(props: ExhibitorCategoryListViewProps) {
    // update empty state - hide.
    emptyState.visibility = View.GONE
    categoriesList.visibility = View.VISIBLE

    // update the exhibitors list.
    // setup the adapter data.
    val items = ExhibitorsHelper.buildExhibitorCategoryListItemsProps(
      props.categories,
      props.exhibitors)
    dataAdapter.applyProps(
      ExhibitorCategoryListAdapterProps(
        items,
        props.customization?.themeColor,
        props.onSelectExhibitor,
        props.toggleFavorite)
    )

    // find the item to select / expand.
    val group = items.firstOrNull { it.groupId == props.initialCategoryId }
    val child = items.firstOrNull { it.subCategory != null && it.subCategory.id == props.initialSubCategoryId }
    if (group != null) categoriesList.setSelectedGroup(group.flatIndex ?: 0)
    if (child != null) {
      val parent = items.firstOrNull { it.groupId == child.parentGroupId }
      // Expands the group at the child's flatIndex, then selects its parent's row. A null index
      // falls back to 0, so group 0 gets expanded or selected.
      categoriesList.expandGroup(child.flatIndex ?: 0)
      categoriesList.setSelectedGroup(parent?.flatIndex ?: 0)
    }
  }
}
