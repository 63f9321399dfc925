/*
 * Lists the adapter's row props in display order; the empty default gives zero rows.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view

import com.dradavia.personifyevents.presentation.Props

data class NotificationsListAdapterProps(val items: List<NotificationListItemProps> = emptyList()) :
	Props()
