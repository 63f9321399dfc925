/*
 * Gives side effects one error path: AppError instances are also sent to the store as SEND_ERROR
 * actions, while every throwable is logged.
 */
package com.dradavia.personifyevents.business

import com.dradavia.personifyevents.business.error.ErrorAction
import com.dradavia.personifyevents.error.AppError
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.Logger

abstract class BaseSideEffect {
    fun handleError(e: Throwable) {
        if (e is AppError) {
            ActionDispatcher.emit(ErrorAction.SEND_ERROR, e)
        }
        Logger.logError(e)
    }
}
