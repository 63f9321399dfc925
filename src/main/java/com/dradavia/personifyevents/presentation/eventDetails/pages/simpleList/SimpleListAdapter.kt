package com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.Props

data class SimpleListItemProps(val title: String, val subtitle: String?, val onPress: () -> Unit) : Props()

class SimpleListAdapter : RecyclerView.Adapter<SimpleListAdapter.Row>() {
    var items: List<SimpleListItemProps> = listOf()

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.simple_list_item_title)
        val subtitle: TextView = view.findViewById(R.id.simple_list_item_subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_simple_list_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        holder.subtitle.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { item.onPress() }
    }
}
