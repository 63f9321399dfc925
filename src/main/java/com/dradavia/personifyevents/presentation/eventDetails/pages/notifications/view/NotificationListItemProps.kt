/*
 * Holds one row's data: the Notification to show and the callback run when the row is clicked;
 * both default to null.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view

import com.dradavia.personifyevents.api.notifications.model.Notification
import com.dradavia.personifyevents.presentation.Props

data class NotificationListItemProps(
	val model: Notification? = null,
	val onSelected: (() -> Unit)? = null
) : Props()
