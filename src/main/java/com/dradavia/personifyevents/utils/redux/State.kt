package com.dradavia.personifyevents.utils.redux

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * A state that reducers change in place; each change notifies the subscribers with the key of what changed
 */
abstract class State {
    private val listeners = CopyOnWriteArrayList<(IStateKey?) -> Unit>()

    fun subscribe(listener: (IStateKey?) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun unsubscribe(listener: (IStateKey?) -> Unit) {
        listeners.remove(listener)
    }

    protected fun notifyChanged(key: IStateKey?) {
        listeners.forEach { it(key) }
    }

    protected fun <T> observable(initial: T, key: IStateKey): ReadWriteProperty<Any?, T> =
        Delegates.observable(initial) { _, _, _ -> notifyChanged(key) }
}
