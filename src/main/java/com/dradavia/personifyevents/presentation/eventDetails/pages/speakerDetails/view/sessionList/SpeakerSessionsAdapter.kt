/*
 * Feeds a list of session row props to a RecyclerView. applyProps replaces the whole list and
 * refreshes every row. onCreateViewHolder inflates a row layout and wraps it in a
 * SpeakerSessionItem, and onBindViewHolder passes the props at that position to the holder.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class SpeakerSessionsAdapter:
    RecyclerView.Adapter<SpeakerSessionItem>(), ICustomView<SpeakerSessionsAdapterProps> {

    private var props: SpeakerSessionsAdapterProps = SpeakerSessionsAdapterProps()

    override fun bindView() {}

    override fun applyProps(newProps: SpeakerSessionsAdapterProps) {
        this.props = newProps
        // Redraws every row, since the list is swapped wholesale with no per-item change tracking.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.props.items.count()
    }

    override fun getItemId(position: Int): Long {
        return this.props.items[position].session?.sessionId!!.toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SpeakerSessionItem {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.a_event_details_f_speaker_details_sessions_view_list_item,
                parent,
                false
            )
        return SpeakerSessionItem(
            parent.context,
            itemView
        ).also {
            it.bindView()
        }
    }

    override fun onBindViewHolder(holder: SpeakerSessionItem, position: Int) {
        holder.applyProps(this.props.items[position])
    }
}
