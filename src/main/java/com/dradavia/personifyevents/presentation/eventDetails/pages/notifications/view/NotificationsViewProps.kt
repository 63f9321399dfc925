/*
 * Holds the data for a notifications view: a nullable list of Notification objects and a callback
 * that receives the chosen Notification.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view

import com.dradavia.personifyevents.api.notifications.model.Notification
import com.dradavia.personifyevents.presentation.Props

data class NotificationsViewProps(
	val notifications: List<Notification>? = null,
	val onNotificationSelected: ((Notification) -> Unit)? = null
) : Props()
