/*
 * Test helpers for the exhibitors page. They start and destroy EventDetailsActivity through one
 * shared Robolectric controller, read ExhibitorsState from the store and run the main looper. They
 * also find views by their shown text inside the current nav page. texts, row and tap all walk the
 * page's view tree through descendants, so matches and texts come in layout order.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Set by each startApp; calling closeApp before any startApp throws, because the lateinit is
 * unset.
 */
private lateinit var controller: ActivityController<EventDetailsActivity>

/** Starts the app on its first page, the exhibitors, and waits until they are shown. */
fun startApp(): EventDetailsActivity = Robolectric.buildActivity(EventDetailsActivity::class.java).also { controller = it }.setup().get().also {
    // Waits for the toolbar and for both exhibitors and categories to be loaded in the store;
    // idle() then lets the list draw them.
    waitUntil { it.toolbar.visibility == View.VISIBLE && exhibitorsState.exhibitors != null && exhibitorsState.categories != null }
    idle()
}

/**
 * Walks the activity down through pause, stop and destroy in lifecycle order.
 */
fun closeApp() = controller.pause().stop().destroy()

/**
 * Read again from the store on every access, never cached.
 */
val exhibitorsState: ExhibitorsState get() = store.obtainState()

/**
 * With 0 it runs only tasks already due; a larger value also advances the looper clock.
 */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Null when the nav controller has no destination yet.
 */
val EventDetailsActivity.pageId get() = navController.currentDestination?.id

/**
 * The nav host's primary navigation fragment is the page; either !! throws if there is no host or
 * no page.
 */
val EventDetailsActivity.page: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.a_event_details_nav_host_f)!!.childFragmentManager.primaryNavigationFragment!!

/**
 * Pre-order: the view itself, then each child's subtree in child order; a plain View yields only
 * itself.
 */
fun View.descendants(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())

/** The texts the page (or its view [id]) shows, in order. */
fun EventDetailsActivity.texts(id: Int = View.NO_ID): List<String> =
    page.requireView().let { if (id == View.NO_ID) it else it.findViewById(id) }.descendants()
        .filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }.toList()

/** The row (or chip, tab...) that shows [text]: the nearest clickable view holding it. */
fun EventDetailsActivity.row(text: String, root: View = page.requireView()): View {
    // Matches only shown TextViews with exactly this text; first throws NoSuchElementException
    // when none matches.
    var view = root.descendants().first { it is TextView && it.isShown && it.text.toString() == text }
    // Climbs parents until one is clickable, so a tap on a label hits its row or chip.
    while (!view.isClickable) view = view.parent as View
    return view
}

fun EventDetailsActivity.tap(text: String, root: View = page.requireView()) {
    row(text, root).performClick()
    // Lets the work posted by the click run before the caller checks the page.
    idle()
}

fun EventDetailsActivity.back() {
    onBackPressed()
    idle()
}
