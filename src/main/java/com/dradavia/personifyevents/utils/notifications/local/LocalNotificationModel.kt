package com.dradavia.personifyevents.utils.notifications.local

import com.dradavia.personifyevents.database.eventData.navigation.NavigationPageType

/**
 * What a local notification opens: the page type and the entity on it (a session), carried as Gson in the intent
 */
data class LocalNotificationModel(
    val navPageType: NavigationPageType,
    val entityId: Int,
)
