/*
 * Starts event 6373 with the GoogleMessageId extra set, as a push does. It checks that the
 * activity lands on the notifications page instead of exhibitors. It then waits for three rows and
 * checks the second row's title, message and date.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.presentation.eventDetails.pages.login.startEvent
import com.dradavia.personifyevents.presentation.eventDetails.pages.login.waitFor
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsPageTest {
    @Test
    fun aPushOpensTheListOfTheEventsNotifications() {
        val server = startStandIn()
        val activity = startEvent(6373, EventDetailsActivity.IntentKey.GoogleMessageId.key)
        activity.waitFor(R.id.a_event_details_nav_notifications)
        val list = activity.findViewById<RecyclerView>(R.id.a_event_details_f_notifications_view_list)
        // Polls until the list has laid out three children.
        waitUntil { list.childCount == 3 }
        // Reads the text of the view with the given id inside the second row, at index 1.
        val row = { id: Int -> list.getChildAt(1).findViewById<TextView>(id).text.toString() }
        assertEquals("Mar 10, 2027", row(R.id.a_event_details_f_notifications_view_list_item_title))
        assertEquals("The opening keynote starts at 9:00 in the Keynote Hall.",
            row(R.id.a_event_details_f_notifications_view_list_item_description))
        // The date text is only checked for being non-blank.
        assertTrue(row(R.id.a_event_details_f_notifications_view_list_item_date).isNotBlank())
        server.stop()
    }
}
