package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.recyclerViewItem

// The filter lists share the row props of the components package
typealias RecyclerViewListItemProps = com.dradavia.personifyevents.presentation.components.recyclerViewItem.RecyclerViewListItemProps
typealias RecyclerViewListItemType = com.dradavia.personifyevents.presentation.components.recyclerViewItem.RecyclerViewListItemType
