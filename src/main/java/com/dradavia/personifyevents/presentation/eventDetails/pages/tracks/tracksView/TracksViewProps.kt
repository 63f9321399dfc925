/*
 * Inputs for TracksView: the tracks (null while loading), the search text that picks the empty
 * message, and the tap and scroll callbacks.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView

import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.dradavia.personifyevents.presentation.Props

data class TracksViewProps(
    val tracks: List<Track>? = null,
    val query: String = "",
    val onSelectTrack: ((track: Track) -> Unit)? = null,
    val onScroll: (() -> Unit)? = null

) : Props() {

}
