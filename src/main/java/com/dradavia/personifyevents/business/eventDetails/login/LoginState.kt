/*
 * Holds the login page state as observable properties, each registered under the LoginStateKey
 * entry of the same position. These are the signed-in attendee, an error text, the forgot-password
 * result and message, and a progress flag. Every property starts as null except isLoginInProgress,
 * which starts as false.
 */
package com.dradavia.personifyevents.business.eventDetails.login

import com.dradavia.personifyevents.api.login.Attendee
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.State

enum class LoginStateKey : IStateKey {
    ATTENDEE, ERROR, FORGET_PASSWORD_SUCCESS, LOGIN_IN_PROGRESS, FORGOT_PASSWORD_MESSAGE
}

class LoginState : State() {
    var attendee: Attendee? by observable(null, LoginStateKey.ATTENDEE)
    var error: String? by observable(null, LoginStateKey.ERROR)
    var forgetPasswordSuccess: Boolean? by observable(null, LoginStateKey.FORGET_PASSWORD_SUCCESS)
    var isLoginInProgress: Boolean by observable(false, LoginStateKey.LOGIN_IN_PROGRESS)
    var forgotPasswordMessage: String? by observable(null, LoginStateKey.FORGOT_PASSWORD_MESSAGE)
}
