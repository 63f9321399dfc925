/*
 * Updates one shared LoginState in place for each login or forgot-password action, then returns
 * that same object, so callers holding the reference see every change.
 */
package com.dradavia.personifyevents.business.eventDetails.login

import com.dradavia.personifyevents.api.login.Attendee
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Reducer
import com.dradavia.personifyevents.utils.redux.State

class LoginReducer(initialState: LoginState) : Reducer<LoginState>(initialState) {
    /**
     * Every branch returns the mutated state; any action not listed leaves it untouched.
     */
    override fun reduce(action: IAction, data: Any?): State {
        return when (action) {
            LoginAction.USER_LOGGED_IN_SUCCESS -> {
                state.attendee = data as Attendee?
                state.error = null
                state.isLoginInProgress = false
                state
            }

            LoginAction.LOGIN_IN_PROGRESS -> {
                // Data must be a non-null Boolean here, or the cast throws.
                state.isLoginInProgress = data as Boolean
                state
            }

            LoginAction.FORGOT_PASSWORD_SUCCEEDED -> {
                state.forgetPasswordSuccess = true
                state.forgotPasswordMessage = data as String?
                state.isLoginInProgress = false
                state
            }

            LoginAction.START_LOGIN -> {
                state.error = null
                state
            }

            // Both failure actions store the message carried in data and clear the in-progress
            // flag.
            LoginAction.OBTAIN_LOGIN_FAIL, LoginAction.OBTAIN_SERVICE_SESSION_ID_FAIL -> {
                state.error = data as String?
                state.isLoginInProgress = false
                state
            }

            LoginAction.CLEAR_ERROR -> {
                state.error = null
                state
            }

            LoginAction.IS_FORGET_PASSWORD_SUCCESS -> {
                state.forgetPasswordSuccess = data as Boolean
                state
            }

            // Leaves isLoginInProgress untouched, so a reset during a pending login keeps the flag
            // set.
            LoginAction.CLEAR_LOGIN -> {
                state.attendee = null
                state.forgetPasswordSuccess = null
                state.forgotPasswordMessage = null
                state.error = null
                state
            }

            else -> {
                state
            }
        }
    }

}
