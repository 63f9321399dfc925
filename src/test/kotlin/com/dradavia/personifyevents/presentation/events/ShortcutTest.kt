/*
 * Checks the pinned shortcut of an event, using the ShortcutManager as shadowed by Robolectric.
 * Opening the event asks to pin a shortcut labelled with the event's name. Once that shortcut has
 * been dropped, opening the event again asks no more. The shortcut's intent reopens the event
 * after the drawer's Events entry has cleared it.
 */
package com.dradavia.personifyevents.presentation.events

import android.content.pm.ShortcutManager
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowShortcutManager

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc001")
class ShortcutTest {
    private val launcher = DradaviaEvents.instance.getSystemService(ShortcutManager::class.java)

    /**
     * Taps the event in the list, builds its details from the started intent and waits for the
     * first page.
     */
    private fun openExpo(list: ActivityController<EventListActivity>): ActivityController<EventDetailsActivity> {
        list.get().tap("Dradavia Expo 2027")
        return next<EventDetailsActivity>(list).setup().also { it.get().waitForFirstPage() }
    }

    @Test
    fun openingAnEventAsksOnceToPinItsShortcutWhichOpensTheEvent() {
        val server = startStandIn()
        var list = next<EventListActivity>(startApp()).setup()
        waitUntil { list.get().rows().isNotEmpty() }
        var event = openExpo(list)
        waitUntil { launcher.pinnedShortcuts.isNotEmpty() }
        val shortcut = launcher.pinnedShortcuts.single()
        assertEquals("Dradavia Expo 2027", shortcut.shortLabel)

        // The user drops it from the home screen: opening the event again asks no more
        ShadowShortcutManager.reset()
        event.get().tapDrawer("Events")
        list = next<EventListActivity>(event).setup()
        event = openExpo(list)
        // runCatching swallows the timeout, so this only gives a second pin request one second to
        // show up; the assertion below it does the check.
        runCatching { waitUntil(1000) { launcher.pinnedShortcuts.isNotEmpty() } }
        assertTrue(launcher.pinnedShortcuts.isEmpty())

        event.get().tapDrawer("Events")
        // Going back to the list through the drawer clears the store's event id.
        assertEquals(null, store.obtainState<EventDetailsState>().eventId)
        event.pause().stop()
        startApp(shortcut.intent).get().waitForFirstPage()
        assertEquals(6373, store.obtainState<EventDetailsState>().eventId)
        server.stop()
    }
}
