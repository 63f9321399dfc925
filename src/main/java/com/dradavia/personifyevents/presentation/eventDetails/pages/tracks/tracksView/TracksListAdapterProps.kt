/*
 * Holds the row data given to TracksListAdapter; the default empty list gives zero rows.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView

import com.dradavia.personifyevents.presentation.Props
import com.dradavia.personifyevents.presentation.components.recyclerViewItem.RecyclerViewListItemProps

data class TracksListAdapterProps(
    val items: List<RecyclerViewListItemProps> = listOf()
) : Props() {

}
