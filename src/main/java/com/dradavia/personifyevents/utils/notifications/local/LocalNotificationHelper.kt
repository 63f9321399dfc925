package com.dradavia.personifyevents.utils.notifications.local

import android.content.Context
import com.dradavia.personifyevents.database.eventData.sessions.Session

// Placeholder until issue 8 writes the session reminders: sets none
object LocalNotificationHelper {
    fun setNotification(context: Context, eventId: Int, session: Session, enabled: Boolean) {}
}
