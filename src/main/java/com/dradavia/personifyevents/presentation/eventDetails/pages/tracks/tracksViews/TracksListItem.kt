/*
 * Row holder for a track list: shows the track's name and calls onPress with that track when the
 * row is tapped.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksViews

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class TracksListItem(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView), ICustomView<TracksListItemProps> {
    /**
     * Found once when the holder is built, which is why bindView has nothing to do.
     */
    private val name: TextView = itemView.findViewById(R.id.a_event_details_f_tracks_list_item_name)

    override fun bindView() {}

    override fun applyProps(newProps: TracksListItemProps) {
        name.text = newProps.track.name
        // Set again on each bind, so a recycled holder reports its current track, not a previous
        // one.
        itemView.setOnClickListener { newProps.onPress?.invoke(newProps.track) }
    }
}
