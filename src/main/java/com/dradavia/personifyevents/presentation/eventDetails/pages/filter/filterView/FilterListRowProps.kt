/*
 * Props for the filter lists' adapter and their three row kinds. Each row class fixes its
 * RecyclerViewListItemType: ITEM for a checkable filter, NAV_ITEM for a filter that opens its
 * sub-filter page, and SEPARATOR for a heading. The type lets the adapter match each props object
 * to its row view.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView

import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.recyclerViewItem.RecyclerViewListItemProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.recyclerViewItem.RecyclerViewListItemType

data class FilterListAdapterProps(
    val items: List<RecyclerViewListItemProps> = listOf(),
) : Props()

data class FilterListItemProps(
    val item: FilterItem,
    val themeColor: Int? = null,
    val onSelectNav: ((FilterItem) -> Unit)? = null,
) : RecyclerViewListItemProps(RecyclerViewListItemType.ITEM)

data class FilterNavListItemProps(
    val exhibitors: List<Exhibitor>? = null,
    val item: FilterItem,
    val themeColor: Int? = null,
    val onSelectNav: ((FilterItem) -> Unit)? = null,
) : RecyclerViewListItemProps(RecyclerViewListItemType.NAV_ITEM)

data class FilterListSeparatorProps(
    val title: String = "",
) : RecyclerViewListItemProps(RecyclerViewListItemType.SEPARATOR)
