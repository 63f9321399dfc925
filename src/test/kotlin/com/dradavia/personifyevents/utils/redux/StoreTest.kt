/*
 * Checks how the store orders actions and notifies subscribers, using the NavigationState from the
 * service locator. emit queues an action for the main looper, while emitSync applies it at once.
 * Each change notifies subscribers with its key, and unsubscribe stops those notifications.
 */
package com.dradavia.personifyevents.utils.redux

import android.os.Looper
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationAction
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationState
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationStateKey
import com.dradavia.personifyevents.utils.F
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val state: NavigationState = F.serviceLocator!!.instance<Store>().obtainState()
    private val keys = mutableListOf<IStateKey?>()

    private fun onChange(key: IStateKey?) {
        keys.add(key)
    }

    @Test
    fun emittedActionsReachTheReducerInOrderAndNotifyEachSubscriberOnce() {
        state.subscribe(::onChange)
        // Subscribing the same function twice must still give one notification per change, as the
        // three keys below show.
        state.subscribe(::onChange)

        ActionDispatcher.emit(NavigationAction.ADD_NAV_ID_TO_HISTORY, 1)
        ActionDispatcher.emit(NavigationAction.SET_CURRENT_NAV_ID, 1)
        ActionDispatcher.emitSync(NavigationAction.ADD_NAV_ID_TO_HISTORY, 2)
        // Only the synchronous action has been applied, and the two queued ones wait for the
        // looper.
        assertEquals(listOf(2), state.navHistory)
        assertEquals(null, state.currentNavId)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 1), state.navHistory)
        assertEquals(1, state.currentNavId)
        assertEquals(
            listOf(NavigationStateKey.HISTORY, NavigationStateKey.HISTORY, NavigationStateKey.NAV_ID),
            keys
        )

        // A new ::onChange reference equals the subscribed one, so this call removes it.
        state.unsubscribe(::onChange)
        ActionDispatcher.emitSync(NavigationAction.REMOVE_NAV_ID_FROM_HISTORY)
        // The remove action takes the 1 off [2, 1], and no key is recorded after unsubscribing.
        assertEquals(listOf(2), state.navHistory)
        assertEquals(3, keys.size)
    }
}
