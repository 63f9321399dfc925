/*
 * Starts EventDetailsActivity under Robolectric against the server from startStandIn. It checks
 * the loading page, the first page with its drawer menu and colours, the header images, navigation
 * from drawer items, and the retry dialog shown when the database cannot be obtained. The helpers
 * treat a visible toolbar as the sign that the first page is shown, then idle the main looper so
 * posted work has run. Destinations are read from the activity's navController and outgoing
 * intents from Robolectric shadows. The retry test replaces the server partway through, which is
 * why the field is var.
 */
package com.dradavia.personifyevents.presentation.eventDetails

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import com.lanreren.appformembers.Presentation.Components.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventDetailsActivityTest {
    private var server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * setup() runs the lifecycle through resume and makes the activity visible.
     */
    private fun start(): EventDetailsActivity = Robolectric.buildActivity(EventDetailsActivity::class.java).setup().get()

    private fun EventDetailsActivity.waitForFirstPage() = apply {
        waitUntil { toolbar.visibility == View.VISIBLE }
        // After the toolbar shows, the main looper is idled so queued navigation and menu updates
        // have run before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects the drawer menu items by position, in the order the menu holds them.
     */
    private fun EventDetailsActivity.items(): List<MenuItem> = (0 until navView.menu.size()).map { navView.menu.getItem(it) }

    private fun EventDetailsActivity.tap(title: String) {
        // Finds the item by its title, invokes it through the menu by id, and then runs the looper
        // so the resulting navigation completes.
        navView.menu.performIdentifierAction(items().first { it.title == title }.itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val EventDetailsActivity.page get() = navController.currentDestination?.id

    /**
     * Takes the next activity started from the application; each read consumes one intent.
     */
    private val nextStarted get() = shadowOf(DradaviaEvents.instance).nextStartedActivity

    @Test
    fun opensTheEventFromTheLoadingPageWithItsMenuHeaderAndColours() {
        // Only create() runs at first, so the loading destination and the hidden toolbar can be
        // checked before the rest of the lifecycle runs.
        val controller = Robolectric.buildActivity(EventDetailsActivity::class.java).create()
        val activity = controller.get()
        assertEquals(R.id.a_event_details_nav_loading, activity.page)
        assertEquals(View.GONE, activity.toolbar.visibility)
        controller.start().postCreate(null).resume().visible()

        activity.waitForFirstPage()
        assertEquals(R.id.a_event_details_nav_exhibitors, activity.page)
        assertEquals("Exhibitors", activity.toolbar.title.toString())
        assertEquals(listOf("Exhibitors", "Floor Plans", "Sessions", "Speakers", "Products", "Press Releases",
            "Show Specials", "Videos", "About the Expo", "Floor Guide", "Dradavia Summit", "Log In"),
            activity.items().map { it.title.toString() })
        // Only the first page's item is checked.
        assertEquals(listOf("Exhibitors"), activity.items().filter { it.isChecked }.map { it.title.toString() })
        // Titles are present before icons, so this waits until every item has an icon.
        waitUntil { activity.items().all { it.icon != null } }
        assertEquals(Color.parseColor("#1E88E5"), (activity.toolbar.background as ColorDrawable).color)

        val header = activity.navView.getHeaderView(0)
        val masthead = header.findViewById<ImageView>(R.id.c_nav_header_masthead)
        val banner = header.findViewById<ImageView>(R.id.c_nav_header_banner)
        // The banner is clicked only once both header images have drawables.
        waitUntil { masthead.drawable != null && banner.drawable != null }
        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/expo/register", nextStarted.data?.path)

        // After the looper moves on 5 seconds, the same click opens exhibitor details for id 1005
        // instead of an outside page, so the banner's target changes with time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.a_event_details_nav_exhibitor_details, activity.page)
        assertEquals(1005, activity.navController.currentBackStackEntry?.arguments?.getInt("ExhibitorId"))
    }

    @Test
    fun drawerItemsOpenPagesTheBrowserAndOtherEventsAndBackReturns() {
        val activity = start().waitForFirstPage()

        activity.tap("Speakers")
        assertEquals(R.id.a_event_details_nav_speakers, activity.page)
        assertEquals(listOf("Speakers"), activity.items().filter { it.isChecked }.map { it.title.toString() })

        // Back returns to the first page, and the checked item follows the destination.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.a_event_details_nav_exhibitors, activity.page)
        assertEquals(listOf("Exhibitors"), activity.items().filter { it.isChecked }.map { it.title.toString() })

        activity.tap("Floor Guide")
        // A web item starts an outside activity with its address and leaves the current page
        // unchanged.
        assertEquals("https://www.eventhub.example/expo/floor-guide", nextStarted.dataString)
        assertEquals(R.id.a_event_details_nav_exhibitors, activity.page)

        activity.tap("Dradavia Summit")
        // This intent is read from the activity's shadow rather than the application's.
        val event = shadowOf(activity).nextStartedActivity
        assertEquals(EventDetailsActivity::class.java.name, event.component?.className)
        // The other event's id, 6374, travels as an int extra under IntentKey.Id; -1 would mean
        // the extra is missing.
        assertEquals(6374, event.getIntExtra(EventDetailsActivity.IntentKey.Id.key, -1))
        // this single-event build opens only its own event, whatever the intent says
        assertEquals(6373, Robolectric.buildActivity(EventDetailsActivity::class.java, event).setup().get().waitForFirstPage().eventId)
    }

    @Test
    fun withoutTheDatabaseTheDialogOffersTryAgain() {
        // With the server stopped before start, the database cannot be obtained and the error
        // dialog appears.
        server.stop()
        val activity = start()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("Couldn't obtain database", dialog.findViewById<TextView>(R.id.c_alert_dialog_message).text)

        // A new server is started before the positive button is pressed, so the retry can succeed;
        // this is also the server tearDown stops.
        server = startStandIn()
        dialog.findViewById<Button>(R.id.c_alert_dialog_button_positive).performClick()
        activity.waitForFirstPage()
        assertFalse(dialog.isShowing)
        assertEquals(R.id.a_event_details_nav_exhibitors, activity.page)
        assertTrue(activity.items().isNotEmpty())
        // the dialog view made without props, as a layout would make it
        AlertDialog(activity)
    }
}
