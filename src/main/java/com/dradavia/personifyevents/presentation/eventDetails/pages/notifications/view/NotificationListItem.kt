/*
 * Displays one notification row. The three text views are looked up once, when the holder is
 * built. Each applyProps call stores new props and refills the views from the props' Notification.
 * The title shows the scheduled date converted from utcDateFormat to "MMM dd, yyyy". The
 * description shows the notification text, and the date view shows getTimeAgo of the same date. A
 * click on the row runs the stored onSelected.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.notifications.model.Notification
import com.dradavia.personifyevents.presentation.ICustomView
import com.lanreren.appformembers.Utils.Extensions.convertUTCStringToLocalDate
import com.lanreren.appformembers.Utils.Extensions.formatDate
import com.lanreren.appformembers.Utils.Extensions.getTimeAgo
import com.lanreren.appformembers.Utils.Extensions.utcDateFormat

class NotificationListItem(private var context: Context, itemLayout: View) :
	RecyclerView.ViewHolder(itemLayout), ICustomView<NotificationListItemProps> {

	private val readableDateFormat = "MMM dd, yyyy"

	private val titleTextView =
		itemLayout.findViewById<TextView>(R.id.a_event_details_f_notifications_view_list_item_title)
	private val descriptionTextView =
		itemLayout.findViewById<TextView>(R.id.a_event_details_f_notifications_view_list_item_description)
	private val dateTextView =
		itemLayout.findViewById<TextView>(R.id.a_event_details_f_notifications_view_list_item_date)

	override fun bindView() {

	}

	private var props: NotificationListItemProps = NotificationListItemProps()

	override fun applyProps(newProps: NotificationListItemProps) {
		props = newProps
		// The let only guards against null: when the model or its scheduledDate is null, the title
		// is set to null text.
		titleTextView.text = props.model?.scheduledDate?.let {
			props.model?.scheduledDate?.formatDate(
			utcDateFormat,
			readableDateFormat
		)
		}
		descriptionTextView.text = props.model?.notificationText
		// getTimeAgo is called without a safe call, so it gets a null receiver when the model or
		// date is missing.
		dateTextView.text = props.model?.scheduledDate?.convertUTCStringToLocalDate()
			.getTimeAgo()

		// The listener is replaced on every bind and reads the props field at click time, so a
		// recycled holder runs the callback of its latest item.
		itemView.setOnClickListener {
			props.onSelected?.invoke()
		}
	}

}
