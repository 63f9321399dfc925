/*
 * Helpers for the login tests. They build EventDetailsActivity from an intent carrying the event
 * id and flag extras, follow the current nav destination and run the main looper. They also drive
 * views by id. Text fields are TextInputComponent wrappers whose first child is the
 * TextInputLayout, so type and fieldError both go through field.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.utils.TextInputComponent
import com.dradavia.personifyevents.waitUntil
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the event screen as a launcher or a push does: the event id and any other extras */
fun startEvent(eventId: Int, vararg extras: String): EventDetailsActivity {
    val intent = Intent(DradaviaEvents.instance, EventDetailsActivity::class.java)
        .putExtra(EventDetailsActivity.IntentKey.Id.key, eventId)
    // Each extra key is put with the string value "1".
    extras.forEach { intent.putExtra(it, "1") }
    // setup() takes the activity through create, start and resume before it is returned.
    return Robolectric.buildActivity(EventDetailsActivity::class.java, intent).setup().get()
}

/**
 * Here page is the destination id, not the fragment returned by the exhibitors package's page.
 */
val EventDetailsActivity.page get() = navController.currentDestination?.id

/**
 * Polls until the destination matches, then idles so the new page's posted work runs.
 */
fun EventDetailsActivity.waitFor(page: Int) = waitUntil { this.page == page }.also { idle() }

/**
 * Runs only tasks already due, without advancing the looper clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * True only when the start drawer is locked closed.
 */
val EventDetailsActivity.drawerLocked
    get() = findViewById<DrawerLayout>(R.id.drawer_layout).getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED

fun EventDetailsActivity.tapMenu(title: String) {
    val menu = navView.menu
    // Takes the first item whose title matches exactly; first throws if none does, and flags 0
    // runs the item's action normally.
    menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }.itemId, 0)
    idle()
}

fun EventDetailsActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

fun EventDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * The cast throws ClassCastException if the wrapper's first child is not a TextInputLayout.
 */
private fun EventDetailsActivity.field(id: Int) = findViewById<TextInputComponent>(id).getChildAt(0) as TextInputLayout

fun EventDetailsActivity.type(id: Int, text: String) = field(id).editText!!.setText(text)

/**
 * Null when the field shows no error.
 */
fun EventDetailsActivity.fieldError(id: Int) = field(id).error?.toString()
