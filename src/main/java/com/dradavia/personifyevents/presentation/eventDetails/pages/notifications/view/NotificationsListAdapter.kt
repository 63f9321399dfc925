/*
 * Supplies notification rows to a RecyclerView. applyProps stores the full list of row props.
 * onCreateViewHolder inflates the row layout into a NotificationListItem, and onBindViewHolder
 * passes each holder the props at its position.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class NotificationsListAdapter() : RecyclerView.Adapter<NotificationListItem>(), ICustomView<NotificationsListAdapterProps> {

	override fun bindView() {
	}

	private var props: NotificationsListAdapterProps = NotificationsListAdapterProps()

	override fun applyProps(newProps: NotificationsListAdapterProps) {
		props = newProps

		// The whole list is replaced at once, so every visible row is rebound; no per-item change
		// is computed.
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return props.items.count()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListItem {
		val inflater = LayoutInflater.from(parent.context)
		val itemView =
			inflater.inflate(R.layout.a_event_details_f_notifications_view_list_item, parent, false)

		return NotificationListItem(parent.context, itemLayout = itemView)
	}

	override fun onBindViewHolder(holder: NotificationListItem, position: Int) {
		// RecyclerView only asks for positions below getItemCount, which keeps this index inside
		// props.items.
		holder.applyProps(props.items[position])
	}
}
