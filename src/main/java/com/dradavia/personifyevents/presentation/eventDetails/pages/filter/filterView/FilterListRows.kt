/*
 * View holders for the three row kinds of the filter lists, each rendering its own props type.
 * Views are looked up once in the constructor, so bindView has nothing to do. applyProps sets the
 * texts and a new click listener each time a row is rebound, so a recycled row always calls back
 * with its current item.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

/** A checkable filter with its count of exhibitors */
class FilterListItem(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView), ICustomView<FilterListItemProps> {
    private val checkBox: CheckBox = itemView.findViewById(R.id.filter_list_item_check)
    private val countTextView: TextView = itemView.findViewById(R.id.filter_list_item_count)

    override fun bindView() {}

    override fun applyProps(newProps: FilterListItemProps) {
        checkBox.text = newProps.item.name
        checkBox.isChecked = newProps.item.isChecked
        // The tint covers every button state. Without a theme color the tint the box already has
        // is kept.
        newProps.themeColor?.let { CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(it)) }
        // The item's value string is shown as given as the count.
        countTextView.text = newProps.item.value
        // The whole row reports the tap, not only the box, and it passes the item from these
        // props.
        itemView.setOnClickListener { newProps.onSelectNav?.invoke(newProps.item) }
    }
}

/** A filter leading to its sub-filter page; shows the checked sub-filters */
class FilterNavListItem(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView), ICustomView<FilterNavListItemProps> {
    private val nameTextView: TextView = itemView.findViewById(R.id.filter_nav_list_item_name)
    private val valueTextView: TextView = itemView.findViewById(R.id.filter_nav_list_item_value)

    override fun bindView() {}

    override fun applyProps(newProps: FilterNavListItemProps) {
        nameTextView.text = newProps.item.name
        valueTextView.text = newProps.item.value
        // The value text is shown as given; a tap hands the item to onSelectNav to open its
        // sub-filters.
        itemView.setOnClickListener { newProps.onSelectNav?.invoke(newProps.item) }
    }
}

class FilterListSeparator(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView), ICustomView<FilterListSeparatorProps> {
    override fun bindView() {}

    /**
     * The row layout's root must be a TextView, or this cast throws.
     */
    override fun applyProps(newProps: FilterListSeparatorProps) {
        (itemView as TextView).text = newProps.title
    }
}
