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

class NotificationListItem(private var context: Context, itemLayout: View) :
	RecyclerView.ViewHolder(itemLayout), ICustomView<NotificationListItemProps> {

	private val readableDateFormat = "MMM dd, yyyy"

	private val titleTexView =
		itemLayout.findViewById<TextView>(R.id.a_event_details_f_notifications_view_list_item_title)
	private val descriptionTexView =
		itemLayout.findViewById<TextView>(R.id.a_event_details_f_notifications_view_list_item_description)
	private val dateTexView =
		itemLayout.findViewById<TextView>(R.id.a_event_details_f_notifications_view_list_item_date)

	override fun bindView() {

	}

	private var props: NotificationListItemProps = NotificationListItemProps()

	override fun applyProps(newProps: NotificationListItemProps) {
		props = newProps
		titleTexView.text = props.model?.scheduledDate?.let {
			props.model?.scheduledDate?.formatDate(
			"yyyy-MM-dd'T'HH:mm:ss",
			readableDateFormat
		)
		}
		descriptionTexView.text = props.model?.notificationText
		dateTexView.text = props.model?.scheduledDate?.convertUTCStringToLocalDate()
			.getTimeAgo()

		itemView.setOnClickListener {
			props.onSelected?.invoke()
		}
	}

}
