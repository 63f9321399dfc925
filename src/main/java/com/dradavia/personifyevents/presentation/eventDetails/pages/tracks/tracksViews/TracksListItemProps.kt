/*
 * Data for one track row: the track, and an optional callback given that track when pressed.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksViews

import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.dradavia.personifyevents.presentation.components.recyclerViewItem.RecyclerViewListItemProps

data class TracksListItemProps(
    val track: Track,
    val onPress: ((Track) -> Unit)? = null,
) : RecyclerViewListItemProps()
