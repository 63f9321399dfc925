/*
 * Shows a list of tracks in a RecyclerView, with one row for each entry of the props' items list.
 * The owner passes a new TracksListAdapterProps through applyProps, which replaces the whole list
 * and redraws every row. Each row is inflated as a TracksListItem and given its entry, which has
 * to be a TracksListItemProps.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksViews.TracksListItem
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksViews.TracksListItemProps

/**
 * List of Tracks
 */
class TracksListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ICustomView<TracksListAdapterProps> {

    private var props = TracksListAdapterProps()

    override fun applyProps(newProps: TracksListAdapterProps) {
        props = newProps
        // Tells the RecyclerView that any row may have changed, so every visible row is bound
        // again from the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return props.items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return TracksListItem(
            parent.context,
            LayoutInflater.from(parent.context).inflate(
                R.layout.a_event_details_f_tracks_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TracksListItem).applyProps(props.items[position] as TracksListItemProps)
    }

    override fun bindView() {}
}
