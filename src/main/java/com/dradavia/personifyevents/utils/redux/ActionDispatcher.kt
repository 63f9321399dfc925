package com.dradavia.personifyevents.utils.redux

import android.os.Handler
import android.os.Looper
import com.dradavia.personifyevents.utils.F
import org.kodein.di.generic.instance

/**
 * Hands actions to the [Store]: [emit] in order on the main thread, [emitSync] at once
 */
object ActionDispatcher {
    private val store: Store get() = F.serviceLocator!!.instance()

    fun emit(action: IAction, data: Any? = null) {
        Handler(Looper.getMainLooper()).post { store.dispatch(action, data) }
    }

    fun emitSync(action: IAction, data: Any? = null) {
        store.dispatch(action, data)
    }
}
