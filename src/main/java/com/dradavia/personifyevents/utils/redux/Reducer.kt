package com.dradavia.personifyevents.utils.redux

/**
 * Changes its [State] in answer to actions
 */
abstract class Reducer<S : State>(initialState: S) {
    val state: S = initialState

    fun obtainState(): S = state

    abstract fun reduce(action: IAction, data: Any?): State
}
