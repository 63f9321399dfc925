package com.dradavia.personifyevents

import android.os.Looper
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.Store
import com.dradavia.stubs.StubServer
import org.junit.Assert.assertTrue
import org.kodein.di.generic.instance
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Starts the stand-in server on a free port and points the app at it. */
fun startStandIn(port: Int = 0): StubServer =
    StubServer(port).apply { start() }.also { ApiUrlBuilder.host = "http://127.0.0.1:${it.port}" }

/**
 * Looked up on each read, so it follows the service locator of the Application currently running.
 */
val store: Store get() = F.serviceLocator!!.instance()

/** Runs the main looper until [condition] holds, while worker threads go on; fails after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Running the posted main-thread tasks first makes results delivered to the main looper
        // visible to the condition.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is checked before the time, so a condition that already holds passes even
        // when the timeout is 0.
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** The names of the actions the Store has dispatched, from its log. */
fun dispatchedActions(): List<String> =
    ShadowLog.getLogsForTag("Store").map { it.msg.substringBefore(' ') }

/** Sets up [eventId] as the app does and waits until the set-up ends. */
fun setUpEvent(eventId: Int): EventDetailsState {
    // Failures count as ends too, so a failed set-up also returns; comparing with the count taken
    // before the emit ignores ends of earlier set-ups in the same test.
    val ends = { dispatchedActions().count { it == "SETUP_EVENT_SUCCESS" || it == "SETUP_EVENT_FAIL" } }
    val before = ends()
    ActionDispatcher.emit(EventDetailsAction.SETUP_EVENT, eventId)
    waitUntil { ends() > before }
    return store.obtainState()
}
