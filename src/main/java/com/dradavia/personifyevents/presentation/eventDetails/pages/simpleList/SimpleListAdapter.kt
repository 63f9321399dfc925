/*
 * Shows a list of simple rows, each with a title, an optional subtitle and an optional picture.
 * Each tap calls that row's own callback. The caller sets items and then notifies the adapter. The
 * adapter only reads the items when RecyclerView asks it to bind a row.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.presentation.Props
import com.dradavia.personifyevents.utils.F
import org.kodein.di.generic.instance

/**
 * One row. The title is required. The subtitle and image URL may be null, and onPress runs when
 * the row is tapped.
 */
data class SimpleListItemProps(val title: String, val subtitle: String?, val imageUrl: String? = null, val onPress: () -> Unit) : Props()

class SimpleListAdapter : RecyclerView.Adapter<SimpleListAdapter.Row>() {
    /**
     * Setting this does not notify the adapter, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    var items: List<SimpleListItemProps> = listOf()

    /**
     * Looks up the row's three child views once, when the row is created.
     */
    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.simple_list_item_title)
        val subtitle: TextView = view.findViewById(R.id.simple_list_item_subtitle)
        val image: ImageView = view.findViewById(R.id.simple_list_item_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.a_event_details_f_simple_list_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        // The subtitle is hidden when it is null or "", so the title stands alone.
        holder.subtitle.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The image is shown for any non-null URL. A recycled row whose new item has no URL gets
        // its image hidden, so the old picture does not show.
        holder.image.visibility = if (item.imageUrl == null) View.GONE else View.VISIBLE
        item.imageUrl?.let { F.serviceLocator!!.instance<IImageFetcherFactory>().getFetcher().load(it).into(holder.image) }
        // The listener is set again on every bind, so a recycled row calls the current item's
        // onPress.
        holder.itemView.setOnClickListener { item.onPress() }
    }
}
