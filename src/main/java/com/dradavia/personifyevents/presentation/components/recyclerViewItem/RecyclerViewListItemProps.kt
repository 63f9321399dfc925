package com.dradavia.personifyevents.presentation.components.recyclerViewItem

import com.dradavia.personifyevents.presentation.Props

/**
 * The props of a row in a list with several kinds of rows; [type] tells the adapter which row to build
 */
open class RecyclerViewListItemProps(val type: RecyclerViewListItemType = RecyclerViewListItemType.ITEM) : Props()

enum class RecyclerViewListItemType(val value: Int) {
    ITEM(0),
    NAV_ITEM(1),
    SEPARATOR(2)
}
