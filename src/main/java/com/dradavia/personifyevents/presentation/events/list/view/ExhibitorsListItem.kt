/*
 * Row holder for an exhibitor, showing its name, its booth and a favourite star. bindView sets the
 * click listeners once. They read the stored props at click time, so later applyProps calls
 * retarget them without adding listeners.
 */
package com.dradavia.personifyevents.presentation.events.list.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class ExhibitorsListItem(context: Context, itemLayout: View) :
    RecyclerView.ViewHolder(itemLayout), ICustomView<ExhibitorsListItemProps> {
    private var props = ExhibitorsListItemProps()

    private lateinit var nameTextView: TextView
    private lateinit var boothTextView: TextView
    private lateinit var starImage: ImageView

    override fun bindView() {
        nameTextView = itemView.findViewById(R.id.exhibitors_list_item_name)
        boothTextView = itemView.findViewById(R.id.exhibitors_list_item_booth)
        starImage = itemView.findViewById(R.id.exhibitors_list_item_star)
        // Nothing happens when the row has no exhibitor or no callback.
        itemView.setOnClickListener { props.item?.let { props.onSelectExhibitor?.invoke(it) } }
        starImage.setOnClickListener { props.item?.let { props.toggleFavorite?.invoke(it) } }
    }

    override fun applyProps(newProps: ExhibitorsListItemProps) {
        props = newProps
        nameTextView.text = newProps.item?.exhibitorName
        boothTextView.text = "${itemView.resources.getString(R.string.booth_label)}: ${newProps.item?.boothLabels}"
        // the selector shows the filled star when selected
        starImage.isSelected = newProps.item?.isFavorite == true
        // The star is tinted only when an accent colour is given.
        newProps.accentColor?.let { starImage.setColorFilter(it) }
    }
}
