/*
 * Shows one group's filter rows using three view types: plain item, navigable item and separator.
 * getItemViewType returns each row's type value. onCreateViewHolder inflates the matching layout
 * and cell class for that value. onBindViewHolder then casts both holder and props by the same
 * type and hands the props to the cell. applyProps swaps the whole list and redraws.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.recyclerViewItem.RecyclerViewListItemType

class FilterListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(), ICustomView<FilterListAdapterProps> {

    private var props = FilterListAdapterProps()

    override fun bindView() {

    }

    override fun applyProps(newProps: FilterListAdapterProps) {
        props = newProps

        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = props.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than the ITEM and NAV_ITEM values falls through to the separator
        // layout and cell.
        return when (viewType) {

            RecyclerViewListItemType.ITEM.value -> {
                val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_filter_list_item, parent, false)
                FilterListItem(parent.context, itemView)
            }

            RecyclerViewListItemType.NAV_ITEM.value -> {
                val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_filter_nav_list_item, parent, false)
                FilterNavListItem(parent.context, itemView)
            }

            else -> {
                val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_filter_list_separator, parent, false)
                FilterListSeparator(parent.context, itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = props.items[position]

        // Both casts depend on the row's type agreeing with its props class and with the holder
        // created for that view type. For example, an ITEM-typed row whose props are not
        // FilterListItemProps throws ClassCastException.
        when (model.type) {

            RecyclerViewListItemType.ITEM -> {
                val cell = holder as FilterListItem
                cell.applyProps(model as FilterListItemProps)
            }

            RecyclerViewListItemType.NAV_ITEM -> {
                val cell = holder as FilterNavListItem
                cell.applyProps(model as FilterNavListItemProps)
            }

            else -> {
                val cell = holder as FilterListSeparator
                cell.applyProps(model as FilterListSeparatorProps)
            }
        }
    }

    /**
     * This value is what onCreateViewHolder switches on, which ties each row's props to its
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return props.items[position].type.value
    }
}
