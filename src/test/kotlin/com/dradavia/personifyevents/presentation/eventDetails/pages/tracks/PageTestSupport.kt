/*
 * Helpers for the event-details tests under Robolectric. openApp builds EventDetailsActivity and
 * can open a drawer entry, texts and tap search the view tree by shown text, and the extensions
 * read the navigation state. Each helper that changes the UI ends by advancing the main looper, so
 * posted work has run before the caller checks the result.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

const val TITLE = R.id.a_event_details_f_sessions_list_item_title
const val STAR = R.id.a_event_details_f_sessions_list_item_star

/**
 * Advances the paused main looper's clock by ms and runs every task due by then, so delayed posts
 * within that time fire.
 */
fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Starts the app (event 6373) and taps the drawer item [title] */
fun openApp(title: String? = null, intent: Intent? = null): ActivityController<EventDetailsActivity> {
    val app = Robolectric.buildActivity(EventDetailsActivity::class.java, intent).setup()
    waitUntil { idle(); app.get().toolbar.visibility == View.VISIBLE }
    val menu = app.get().navView.menu
    // The drawer title must match exactly; first throws if no entry has it.
    title?.let { menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }.itemId, 0) }
    idle()
    return app
}

val EventDetailsActivity.page: View get() = supportFragmentManager.findFragmentById(R.id.a_event_details_nav_host_f)!!.requireView()
val EventDetailsActivity.destination get() = navController.currentDestination?.id
fun EventDetailsActivity.arg(key: String) = navController.currentBackStackEntry?.arguments?.get(key)

fun EventDetailsActivity.search(query: String) {
    searchView.setQuery(query, false)
    // Half a second lets a delayed search started by the query run before the results are read.
    idle(500)
}

/** The shown texts with [id] under [view] */
fun texts(view: View, id: Int = TITLE): List<String> = when {
    // A view that is not shown hides its whole subtree, and matches come depth-first in child
    // order.
    !view.isShown -> listOf()
    view is TextView && view.id == id -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
    else -> listOf()
}

/** Clicks the list row showing [text] in its TextView [id], or the row's view [child] */
fun View.tap(text: String, id: Int = TITLE, child: Int = 0) {
    fun find(v: View): View? = if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else v.takeIf { it.isShown && it.id == id && (it as? TextView)?.text == text }
    // The text must sit inside a RecyclerView row, because the climb stops at the list's direct
    // child; a missing match throws here.
    var row = find(this)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    (if (child == 0) row else row.findViewById(child)).performClick()
    idle()
}
