/*
 * Checks that a VIEW intent opens the event named by its eventid query when it uses the app's
 * custom scheme, which is read from the branch_schema string.
 */
package com.dradavia.personifyevents.presentation.events

import android.content.Intent
import android.net.Uri
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc001")
class DeepLinkTest {
    @Test
    fun aCustomSchemeLinkOpensItsEvent() {
        val server = startStandIn()
        val scheme = DradaviaEvents.instance.getString(R.string.branch_schema)
        // Event 6374 is private: its first page is the login
        val event = startApp(Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://open?eventid=6374"))).get().waitForFirstPage()
        assertEquals(6374, store.obtainState<EventDetailsState>().eventId)
        assertEquals(R.id.a_event_details_all_login, event.navController.currentDestination?.id)
        server.stop()
    }
}
