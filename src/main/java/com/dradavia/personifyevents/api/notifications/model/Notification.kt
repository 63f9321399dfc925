package com.dradavia.personifyevents.api.notifications.model

/**
 * A push notification of the event's list (Notifications/GetList); scheduledDate is "yyyy-MM-dd'T'HH:mm:ss"
 */
data class Notification(
    val scheduledDate: String? = null,
    val notificationText: String? = null,
)
