/*
 * Shows session rows. Each whole props object replaces the list, and SessionsListItem draws each
 * row.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class SessionsListAdapter : RecyclerView.Adapter<SessionsListItem>(), ICustomView<SessionsListAdapterProps> {
    private var props = SessionsListAdapterProps()

    override fun bindView() {}

    /**
     * Any new props redraw every row. The adapter does no diffing.
     */
    override fun applyProps(newProps: SessionsListAdapterProps) {
        props = newProps
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = props.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionsListItem =
        SessionsListItem(LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_sessions_list_item, parent, false))

    /**
     * Each bind gives the row the full props of its item, callbacks included.
     */
    override fun onBindViewHolder(holder: SessionsListItem, position: Int) = holder.applyProps(props.items[position])
}
