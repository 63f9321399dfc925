/*
 * Stars a session on the Sessions page, which must add it to the itinerary tab and schedule one
 * alarm. The activity is then destroyed, the event context cleared and the alarm fired, and the
 * notification's content intent must reopen the app on that session. Back on the itinerary tab,
 * unstarring must empty both the list and the alarms. Views are found through lambdas on each use
 * because app is reassigned when the activity is reopened.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

import android.app.AlarmManager
import android.app.NotificationManager
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsView
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ItineraryPageTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own server here and stops
     * it in tearDown.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun starsAFavouriteWithItsReminderKeptAfterReopening() {
        val context = DradaviaEvents.instance
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        var app = openApp("Sessions")
        // The first SessionsView among the pager's children is taken as the itinerary page,
        // wherever it sits in the pager.
        val itinerary = { app.get().findViewById<ViewPager>(R.id.a_event_details_f_tracks_view_pager).children.first { it is SessionsView } }
        val times = { texts(itinerary(), R.id.a_event_details_f_sessions_list_item_time) }
        waitUntil { idle(); texts(app.get().page).isNotEmpty() }
        assertEquals(listOf("No sessions in your itinerary"), texts(itinerary(), R.id.empty_state_title))
        app.get().page.tap("Scaling Cloud Platforms", child = STAR)
        waitUntil { idle(); times().isNotEmpty() }
        assertEquals(listOf("Wed, Mar 10  10:30 AM - 11:30 AM"), times())
        val alarm = alarms.scheduledAlarms.single()
        // The alarm must fire 15 minutes before the 10:30 start shown above; the expected value is
        // parsed in the default time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-03-10 10:15")!!.time, alarm.triggerAtTime)

        // Closed, the app reopens from the reminder's notification on the session
        app.pause().stop().destroy()
        // emitSync applies the cleanup at once, so the reopened activity can get its event only
        // from the notification's intent.
        ActionDispatcher.emitSync(EventDetailsAction.CLEAN_EVENT_CONTEXT)
        alarms.fireAlarm(alarm)
        idle()
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The PendingIntent's saved intent is what the system would start when the notification is
        // tapped, so the activity is built from it.
        app = openApp(intent = shadowOf(notification.contentIntent).savedIntent)
        waitUntil { idle(); app.get().arg("SessionId") == 7002 }

        app.get().onBackPressed()
        idle()
        // Tab 2 is My Itinerary; the back press before it leaves the session that the notification
        // opened.
        app.get().tabLayout.getTabAt(2)!!.select()
        waitUntil { idle(); times().isNotEmpty() }
        itinerary().tap("Scaling Cloud Platforms", child = STAR)
        waitUntil { idle(); times().isEmpty() && alarms.scheduledAlarms.isEmpty() }
    }
}
