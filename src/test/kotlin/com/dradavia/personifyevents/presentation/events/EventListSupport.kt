/*
 * Helpers for tests that move between the event list and event details under Robolectric, which
 * records started activities instead of launching them. next picks up a recorded intent and builds
 * the new activity from it. The list helpers bind every adapter row so they can read or click it.
 * launchEventList chains these to print the list and save a picture of it, or to open one event by
 * name.
 */
package com.dradavia.personifyevents.presentation.events

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.waitUntil
import com.dradavia.stubs.StubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** The activity [T] the app started last, built once [from] has stopped, as on Android. */
inline fun <reified T : Activity> next(from: ActivityController<*>?): ActivityController<T> {
    lateinit var intent: Intent
    // Each poll takes one intent off the recorded list, so intents for other activities are
    // dropped while waiting.
    waitUntil {
        shadowOf(DradaviaEvents.instance).nextStartedActivity
            ?.takeIf { it.component?.className == T::class.java.name }?.also { intent = it } != null
    }
    from?.pause()?.stop()
    // The controller is not set up; callers run setup or single lifecycle steps themselves.
    return Robolectric.buildActivity(T::class.java, intent)
}

fun startApp(intent: Intent? = null) = Robolectric.buildActivity(EventDetailsActivity::class.java, intent).setup()

fun EventDetailsActivity.waitForFirstPage() = apply {
    waitUntil { toolbar.visibility == View.VISIBLE }
    shadowOf(Looper.getMainLooper()).idle()
}

fun EventDetailsActivity.tapDrawer(title: String) {
    val menu = navView.menu
    menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }.itemId, 0)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Every row of the list (not only those on the screen), bound by its adapter. */
fun EventListActivity.rowViews(): List<View> {
    shadowOf(Looper.getMainLooper()).idle()
    val list = findViewById<RecyclerView>(R.id.a_events_list)
    val adapter = list.adapter!!
    // Each position gets a fresh holder bound by the adapter, so rows off the screen are included.
    // These views are not attached to the list, and clicks reach whatever listeners the bind step
    // set.
    return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
}

/** Section titles and event names. */
fun EventListActivity.rows(): List<String> =
    rowViews().map { (it as? TextView ?: it.findViewById(R.id.a_events_list_item_name)).text.toString() }

fun EventListActivity.search(query: String) = findViewById<SearchView>(R.id.a_events_search).setQuery(query, false)

fun EventListActivity.tap(name: String) =
    rowViews().first { it.findViewById<TextView>(R.id.a_events_list_item_name)?.text == name }.performClick()

/**
 * The Launcher's container build (README): prints the event list the app starts on and saves a picture of it,
 * or opens the event named by -Dlauncher.event and hands its screen back.
 */
fun launchEventList(server: StubServer, start: ActivityController<*>): EventDetailsActivity? {
    val controller = next<EventListActivity>(start).setup()
    val list = controller.get()
    waitUntil(30000) { list.rows().isNotEmpty() }
    // Twenty rounds of 50 ms of looper time and 25 ms of real sleep give posted work and other
    // threads time to finish before printing and drawing.
    repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }
    println("Event list: ${list.rows().joinToString(" | ")}")
    // On this path the server keeps running, because the caller goes on with the opened event.
    System.getProperty("launcher.event")?.let { list.tap(it); return next<EventDetailsActivity>(controller).setup().get() }
    val window = list.window.decorView
    val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
    // The path is relative to the working directory, so the target folder must already exist
    // there.
    File("target/launcher.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Picture: ${File("target/launcher.png").absolutePath}")
    server.stop()
    return null
}
