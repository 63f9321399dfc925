/*
 * Names the action that carries an AppError to the store.
 */
package com.dradavia.personifyevents.business.error

import com.dradavia.personifyevents.utils.redux.IAction

enum class ErrorAction : IAction {
    SEND_ERROR
}
