package com.dradavia.personifyevents

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dradavia.personifyevents.constants.AppConstants
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.row
import com.dradavia.personifyevents.presentation.events.launchEventList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android would, with Robolectric as the host (README, "Starting the app"): the stand-in
 * server, then the Application and EventDetailsActivity; prints what the screen shows and saves a picture of it
 * to target/launcher.png. -Dlauncher.tap=<drawer item> taps that item of the drawer first; in the container build
 * -Dlauncher.event=<event name> opens that event from the list; -Dlauncher.then="<text>|<text>" then taps those shown
 * texts (a row, tab or button holding them) in turn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {
    @Test
    fun start() {
        val server = startStandIn()
        // launcher.qualifiers overrides the qualifiers set in @Config for this run only.
        System.getProperty("launcher.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        val start = Robolectric.buildActivity(EventDetailsActivity::class.java).setup()
        // When launchEventList gives null, the run returns here and takes no picture.
        val activity = if (AppConstants.isEventPremium) start.get() else launchEventList(server, start) ?: return
        // A visible toolbar is taken as the sign that the page is ready; the run fails after 30 s.
        waitUntil(30000) { activity.toolbar.visibility == View.VISIBLE }
        System.getProperty("launcher.tap")?.let { title ->
            val menu = activity.navView.menu
            // first throws when no drawer item's title matches exactly.
            val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title.toString() == title }
            menu.performIdentifierAction(item.itemId, 0)
        }
        System.getProperty("launcher.then")?.split('|')?.forEach { text ->
            lateinit var view: View
            // row throws until the view exists; runCatching turns each throw into another poll.
            waitUntil(30000) { runCatching { activity.row(text, activity.window.decorView) }.onSuccess { view = it }.isSuccess }
            view.performClick()
        }
        // Let images arrive and animations end: the host draws a frame every 50 ms
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        // 40 rounds of 50 ms advance the main looper by 2 s, while the 25 ms sleeps give worker
        // threads about 1 s of real time.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            window.draw(Canvas(picture))
            Thread.sleep(25)
        }

        println(describe(activity))
        // Clearing to transparent leaves nothing from the frames drawn during the waits.
        picture.eraseColor(0)
        window.draw(Canvas(picture))
        // The path is relative to the working directory.
        File("target/launcher.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${File("target/launcher.png").absolutePath}")
        server.stop()
    }

    private fun describe(activity: EventDetailsActivity): String {
        val menu = activity.navView.menu
        // The checked drawer item is shown in brackets.
        val items = (0 until menu.size()).map { menu.getItem(it) }.map { if (it.isChecked) "[${it.title}]" else "${it.title}" }
        val drawerOpen = activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
        val page = activity.supportFragmentManager.findFragmentById(R.id.a_event_details_nav_host_f)?.view
        return "Toolbar: ${activity.toolbar.title}\n" +
            "Drawer (${if (drawerOpen) "open" else "closed"}): ${items.joinToString(", ")}\n" +
            "Page ${activity.navController.currentDestination?.label ?: ""}: ${page?.let { texts(it) }.orEmpty().joinToString(" | ")}"
    }

    /**
     * Hidden views and everything under them are skipped; line breaks become spaces so each text
     * stays on one line, and blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().replace("\n", " ")).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
