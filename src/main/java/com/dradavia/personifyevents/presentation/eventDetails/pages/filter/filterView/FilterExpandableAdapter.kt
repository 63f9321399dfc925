/*
 * Renders a list of collapsible filter groups, each with a styled header and a nested list of
 * filter rows. applyProps replaces all props and redraws every group. For each position,
 * onBindViewHolder styles the header from customization and builds a new FilterListAdapter of
 * plain or navigable rows. It also wires the header tap. Tapping an expandable header flips
 * isExpanded on the shared group object, reports it through onSelectedFilterExpandableItem, and
 * rebinds only that row so the arrow and content visibility follow the new state.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView.recyclerViewItem.RecyclerViewListItemProps

class FilterExpandableAdapter : RecyclerView.Adapter<FilterExpandableAdapter.ItemViewHolder>(),
                                ICustomView<FilterExpandableTypeAdapterViewProps> {

    /**
     * Starts with no groups, so getItemCount returns 0 until applyProps is called.
     */
    private var props: FilterExpandableTypeAdapterViewProps = FilterExpandableTypeAdapterViewProps(items = listOf())
    /**
     * Overwritten on every bind and every header tap, so it only holds the filters of the group
     * touched last and is not a per-position value.
     */
    private var filterItems: List<FilterItem> = mutableListOf()

    /**
     * The inflated layout must contain all six IDs, because each lookup is stored in a non-null
     * property when the holder is built.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val linearLayout           : LinearLayout             = itemView.findViewById(R.id.linearLayout)
        val expandableLayout       : RelativeLayout           = itemView.findViewById(R.id.expandableLayout)
        val headerKeyTextView      : TextView                 = itemView.findViewById(R.id.headerKeyText)
        val arrowImage             : ImageView                = itemView.findViewById(R.id.arrowImage)
        val nestedRecyclerView     : RecyclerView             = itemView.findViewById(R.id.expandableRecyclerView)
        val headerLayout           : ConstraintLayout         = itemView.findViewById(R.id.headerLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_filter_expandable_list, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val model = props.items[position]

        val headerLayout = holder.headerLayout
        // Reset on every bind because a recycled holder may still have its header hidden by the
        // blank-header branch below.
        headerLayout.visibility = View.VISIBLE
        // With no customization the background is color 0, which is fully transparent in ARGB.
        headerLayout.setBackgroundColor(props.customization?.themeColor ?: 0)

        val headerText = holder.headerKeyTextView
        headerText.text = model.headerKey
        headerText.setTextColor(props.customization?.titleColor ?: ContextCompat.getColor(headerText.context, R.color.text_primary))

        val isExpanded = model.isExpanded

        if (isExpanded) {
            holder.arrowImage.setImageResource(R.drawable.ic_filter_arrow_down)
        }
        else {
            holder.arrowImage.setImageResource(R.drawable.ic_filter_arrow_forward)
        }
        // The arrow is tinted with the same color as the title text so the two always match.
        holder.arrowImage.setColorFilter(props.customization?.titleColor ?: ContextCompat.getColor(headerText.context, R.color.text_primary))

        filterItems = model.filters ?: listOf()
        // A new nested adapter is created on each bind, including the rebind after a toggle, so
        // the nested list carries no state across binds.
        val nestedRecyclerViewAdapter = FilterListAdapter()

        val nestedLayoutManager = LinearLayoutManager(holder.itemView.context)
        holder.nestedRecyclerView.layoutManager = nestedLayoutManager
        holder.nestedRecyclerView.setHasFixedSize(true)
        holder.nestedRecyclerView.adapter = nestedRecyclerViewAdapter

        val filters: MutableList<RecyclerViewListItemProps> = mutableListOf()

        // Each FilterItem becomes one row: canNavigate true gives a navigable row that also
        // carries the exhibitors list, false gives a plain row, and both report taps through
        // onSelectFilter.
        for (filterItem in filterItems) {

            val isNav = filterItem.canNavigate
            filters.add(
                if (isNav) {
                    FilterNavListItemProps(
                        exhibitors  = props.exhibitors,
                        item        = filterItem,
                        themeColor  = props.customization?.themeColor,
                        onSelectNav = props.onSelectFilter
                    )
                }
                else {
                    FilterListItemProps(
                        item        = filterItem,
                        themeColor  = props.customization?.themeColor,
                        onSelectNav = props.onSelectFilter
                    )
                }
            )
        }

        nestedRecyclerViewAdapter.applyProps(FilterListAdapterProps(items = filters))

        // shouldExpand decides whether the group can be toggled; otherwise its content is always
        // shown and the header ignores taps.
        if (model.shouldExpand) {

            holder.expandableLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE

            // The click mutates the model in place, and props.items holds the same object, so the
            // flipped flag survives the rebind. Example: tapping a collapsed group sets isExpanded
            // to true, and the rebind shows the down arrow with expandableLayout VISIBLE.
            holder.linearLayout.setOnClickListener {
                model.isExpanded = !model.isExpanded
                filterItems = model.filters ?: listOf()
                props.onSelectedFilterExpandableItem?.invoke(model)
                // adapterPosition is read at click time rather than captured at bind, so the
                // refreshed row is the holder's current position.
                notifyItemChanged(holder.adapterPosition)
            }

            holder.arrowImage.visibility = View.VISIBLE
        }
        else {

            // Clears any listener left on a recycled holder that previously showed an expandable
            // group.
            holder.linearLayout.setOnClickListener(null)
            // The header is hidden only when its text is blank, for example a key made only of
            // spaces.
            if (holder.headerKeyTextView.text.isBlank()) {
                holder.headerLayout.visibility = View.GONE
            }

            holder.expandableLayout.visibility = View.VISIBLE
            holder.arrowImage.visibility       = View.GONE
        }
    }

    override fun getItemCount(): Int = props.items.size

    override fun bindView() {

    }

    /**
     * Replaces everything at once, so each visible group rebinds and gets a fresh nested adapter.
     */
    override fun applyProps(newProps: FilterExpandableTypeAdapterViewProps) {

        props = newProps
        this.notifyDataSetChanged()
    }
}
