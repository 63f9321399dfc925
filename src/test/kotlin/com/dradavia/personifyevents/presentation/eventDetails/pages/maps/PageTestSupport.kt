/*
 * Shared helpers for the maps, mediaLibrary, nativeContent, pressReleases and products page tests,
 * which import this package. They start the activity, open drawer items and read the current
 * destination and its arguments. They also collect shown texts, tap by text and send synthetic
 * touches. Each action ends with idle, which advances the main looper by 100 ms.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.maps

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs everything posted up to 100 ms ahead, unlike the zero-delay idle in the login helpers.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Starts the event screen against the stand-in and waits for its first page. */
fun startEventScreen(): EventDetailsActivity = Robolectric.buildActivity(EventDetailsActivity::class.java).setup().get()
    .apply { waitUntil { toolbar.visibility == View.VISIBLE }; idle() }

/**
 * Finds the first menu item whose title matches exactly; first throws if none does.
 */
fun EventDetailsActivity.openDrawerItem(title: String) {
    val menu = navView.menu
    menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }.itemId, 0)
    idle()
}

val EventDetailsActivity.page get() = navController.currentDestination?.id
/**
 * Arguments of the current back stack entry; null when there is no entry.
 */
val EventDetailsActivity.pageArgs get() = navController.currentBackStackEntry?.arguments
/**
 * The nav host's view is the root for texts and tap.
 */
val EventDetailsActivity.pageView: View get() = findViewById(R.id.a_event_details_nav_host_f)

/**
 * A subtree that is not shown gives nothing; blank TextView texts are dropped; ViewGroups
 * concatenate their children in order.
 */
fun View.texts(): List<String> = when {
    !isShown -> listOf()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> children.flatMap { it.texts() }.toList()
    else -> listOf()
}

/**
 * Depth-first, returning the first shown TextView in child order with exactly this text, or null.
 */
private fun View.find(text: String): View? = when {
    this is TextView && isShown && this.text.toString() == text -> this
    this is ViewGroup -> children.mapNotNull { it.find(text) }.firstOrNull()
    else -> null
}

/** Clicks the shown text [text], or the row holding it. */
fun View.tap(text: String) {
    // find!! throws when the text is absent; the loop climbs to the first view with a click
    // listener, not just a clickable one.
    var view = find(text)!!
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    idle()
}

fun View.touch(action: Int, vararg xy: Float) {
    val now = SystemClock.uptimeMillis()
    // Pointer i gets id i and sits at (xy[2i], xy[2i+1]); an odd trailing value is dropped by the
    // integer division.
    val ids = Array(xy.size / 2) { MotionEvent.PointerProperties().apply { id = it } }
    val coords = Array(xy.size / 2) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
    // Down time and event time are both the current uptime; meta state, button state and flags are
    // 0, with precision 1.
    dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    idle()
}
