/*
 * Adapter for a mixed list of section separators and exhibitor rows, both given as props.
 * applyProps swaps in the whole item list and redraws everything. The view type comes from each
 * item's props class, and each holder is bound by passing that same props object to it.
 */
package com.dradavia.personifyevents.presentation.events.list.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.listSeparator.ListSeparatorView
import com.dradavia.personifyevents.presentation.components.listSeparator.ListSeparatorViewProps

class ExhibitorsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ICustomView<ExhibitorsListAdapterProps> {
    private var props = ExhibitorsListAdapterProps()

    override fun bindView() {}

    override fun applyProps(newProps: ExhibitorsListAdapterProps) {
        props = newProps
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = props.items.size

    /**
     * 0 for separator props; every other props type gets the exhibitor row layout.
     */
    override fun getItemViewType(position: Int): Int = if (props.items[position] is ListSeparatorViewProps) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            ListSeparatorView(inflater.inflate(R.layout.c_list_separator, parent, false))
        } else {
            val itemLayout = inflater.inflate(R.layout.a_event_details_f_exhibitors_exhibitors_list_item, parent, false)
            // bindView runs once per created holder, so its views and click listeners exist before
            // any applyProps.
            ExhibitorsListItem(parent.context, itemLayout).also { it.bindView() }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items of any other props type are left unbound.
        when (val item = props.items[position]) {
            is ListSeparatorViewProps -> (holder as ListSeparatorView).applyProps(item)
            is ExhibitorsListItemProps -> (holder as ExhibitorsListItem).applyProps(item)
        }
    }
}
