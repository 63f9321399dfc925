/*
 * Schedules and cancels session reminders through AlarmManager, and shows them when the alarm
 * fires. setNotification packs four extras into a broadcast for LocalNotificationReceiver: the
 * event id, a serialized LocalNotificationModel pointing at the Tracks page, a title and a text.
 * When that broadcast arrives, the receiver builds the notification and passes all those extras on
 * to EventDetailsActivity, which opens on tap. Calling setNotification again for the same session
 * replaces or cancels its alarm.
 */
package com.dradavia.personifyevents.utils.notifications.local

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.navigation.NavigationPageType
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.utils.F
import com.google.gson.Gson
import com.lanreren.appformembers.Utils.Extensions.addMinutes
import com.lanreren.appformembers.Utils.Extensions.sessionDateTimeAsDate
import org.kodein.di.generic.instance

/**
 * Session reminders: an alarm before a favourite session starts shows a notification that opens the session
 */
object LocalNotificationHelper {
    private const val minutesBefore = 15
    internal const val channelId = "session_reminders"
    internal const val titleKey = "title"
    internal const val textKey = "text"

    fun setNotification(context: Context, eventId: Int, session: Session, enabled: Boolean) {
        val serializer: Gson = F.serviceLocator!!.instance()
        val intent = Intent(context, LocalNotificationReceiver::class.java)
            .putExtra(EventDetailsActivity.IntentKey.Id.key, eventId)
            .putExtra(EventDetailsActivity.IntentKey.LocalNotificationModel.key,
                serializer.toJson(LocalNotificationModel(NavigationPageType.Tracks, session.sessionId)))
            .putExtra(titleKey, session.title)
            .putExtra(textKey, context.getString(R.string.session_reminder_text, session.startTime, session.roomNumber ?: ""))
        // Using the session id as the request code gives each session a single alarm slot, so a
        // later call updates or cancels that same alarm.
        val alarm = PendingIntent.getBroadcast(context, session.sessionId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Any parse failure becomes null, which cancels the alarm. For a session starting at 10:00
        // AM, the alarm is set for 9:45 AM.
        val time = runCatching {
            "${session.sessionDate} ${session.startTime}".sessionDateTimeAsDate("yyyy-MM-dd hh:mm a")?.addMinutes(-minutesBefore)?.time
        }.getOrNull()
        // A reminder time that has already passed is cancelled rather than scheduled.
        if (enabled && time != null && time > System.currentTimeMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarm)
        } else {
            alarmManager.cancel(alarm)
        }
    }
}

class LocalNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = NotificationManagerCompat.from(context)
        // The channel is created before notify, because the notification below is posted to this
        // channel id.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(LocalNotificationHelper.channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.session_reminders)).build()
        )
        // The same id serves the notification and its tap intent, so reminders fired at different
        // milliseconds do not replace each other.
        val id = System.currentTimeMillis().toInt()
        val open = PendingIntent.getActivity(context, id,
            Intent(context, EventDetailsActivity::class.java).putExtras(intent),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        manager.notify(id, NotificationCompat.Builder(context, LocalNotificationHelper.channelId)
            .setSmallIcon(R.drawable.ic_star_filled)
            .setContentTitle(intent.getStringExtra(LocalNotificationHelper.titleKey))
            .setContentText(intent.getStringExtra(LocalNotificationHelper.textKey))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build())
    }
}
