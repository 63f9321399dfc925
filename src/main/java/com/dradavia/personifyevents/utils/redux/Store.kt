package com.dradavia.personifyevents.utils.redux

import kotlin.reflect.KClass

/**
 * Holds one reducer per state; each dispatched action goes through every reducer, then to every side effect
 */
class Store(
    val reducers: Map<KClass<out State>, Reducer<out State>>,
    private val sideEffects: List<(IAction, Any?) -> Unit>
) {
    inline fun <reified S : State> obtainState(): S = reducers.getValue(S::class).obtainState() as S

    fun dispatch(action: IAction, data: Any?) {
        Logger.logMsg(this, action, data)
        reducers.values.forEach { it.reduce(action, data) }
        sideEffects.forEach { it(action, data) }
    }
}
