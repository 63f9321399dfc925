/*
 * Feeds an expandable list with category group rows and exhibitor child rows, all read from a
 * single props object. applyProps replaces that object and calls notifyDataSetChanged, after which
 * the list asks for counts, groups and children by position, all looked up in props.items.
 * getGroupView picks a layout from each group's type, and getChildView wraps a new row in
 * ExhibitorsListItem and passes it the exhibitor and the callbacks from props. Until applyProps
 * runs, items is null, so the list shows no rows.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.events.list.view.ExhibitorsListItem
import com.dradavia.personifyevents.presentation.events.list.view.ExhibitorsListItemProps
import com.dradavia.personifyevents.utils.toUpper

class ExhibitorCategoryListAdapter(val context: Context)
    : BaseExpandableListAdapter(), ICustomView<ExhibitorCategoryListAdapterProps> {

    /**
     * Returns null only when items is null; a position past the end throws from List.get rather
     * than returning null.
     */
    override fun getGroup(groupPosition: Int): ExhibitorCategoryListItemProps? {
        return props.items?.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Exhibitor? {
        return props.items?.get(groupPosition)
                ?.exhibitors
                ?.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return props.items?.size ?: 0
    }

    /**
     * A group whose exhibitors is null has zero children, so a header row built without exhibitors
     * expands to nothing.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
            return props.items?.get(groupPosition)
                ?.exhibitors?.size ?: 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupView(groupIndex: Int, isExpanded: Boolean, view: View?, parent: ViewGroup?): View {
        val group = getGroup(groupIndex)

        // A null group or a null type falls to the else branch, a platform one-line row whose text
        // is a dash.
        val v = when (group?.type) {
            ExhibitorCategoryListItemType.header -> {
                val view  = inflate(R.layout.a_event_details_exhibitors_category_item, parent)

                val topSeparator = view.findViewById<View>(R.id.a_event_details_f_exhibitors_category_separator)

                // isFirstItem hides the separator so the first row has no line above it; other
                // rows keep the visibility set in the layout.
                if (group.isFirstItem) {
                    topSeparator.visibility = View.GONE
                }

                view.findViewById<TextView>(R.id.a_event_details_f_exhibitors_category_title).text = group.categoryName?.toUpper()

                view
            }

            ExhibitorCategoryListItemType.group -> {
                val view  = inflate(R.layout.a_event_details_exhibitors_subcategory_item, parent)

                val separatorView = view
                    .findViewById<View>(R.id.a_event_details_f_exhibitors_sub_category_separator)

                if (group.isFirstItem) {
                    separatorView.visibility = View.GONE
                }

                // Header rows take their title from categoryName and group rows from subCategory's
                // name, so each type needs its own field filled.
                view.findViewById<TextView>(R.id.a_event_details_f_exhibitors_subcategory_title)
                    .text = group.subCategory?.name

                // The icon's selected state follows whether the group is open, so it updates each
                // time the list rebuilds this row after an expand or collapse.
                view.findViewById<ImageView>(R.id.a_event_details_f_exhibitors_subcategory_icon)
                    .isSelected = isExpanded

                view
            }

            else -> {
                inflate(android.R.layout.simple_expandable_list_item_1, parent)
                    .also {
                        it.findViewById<TextView>(android.R.id.text1).text = "-"
                    }
            }
        }

        v.tag = groupIndex.toLong()

        return v
    }

    private  fun inflate(layoutId: Int, parent: ViewGroup?): View =
        LayoutInflater.from(context).inflate(layoutId, parent, false)

    /**
     * A new row is inflated and bound on every call, and the view argument is not used.
     */
    override fun getChildView(groupIndex: Int, childIndex: Int, isLastGroup: Boolean, view: View?, parent: ViewGroup?): View {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.a_event_details_f_exhibitors_exhibitors_list_item, parent, false)

        ExhibitorsListItem(v.context, v)
            .also {
                it.bindView()
                // item can be null when items is null; the callbacks are forwarded unchanged, so a
                // tap or favourite toggle reaches whoever supplied the props.
                it.applyProps(ExhibitorsListItemProps(
                    item = getChild(groupIndex, childIndex),
                    accentColor = props.accentColor,
                    onSelectExhibitor = props.onSelectExhibitor,
                    toggleFavorite = props.toggleFavorite
                ))
            }

        v.tag = childIndex.toLong()

        return v
    }

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
    }

    override fun bindView() {}

    /**
     * Replaces the whole props object, so any field left null in newProps clears what was set
     * before; the notify call makes the list query counts and views again.
     */
    override fun applyProps(newProps: ExhibitorCategoryListAdapterProps) {
        props = newProps

        notifyDataSetChanged()
    }

    private var props = ExhibitorCategoryListAdapterProps()
}
