/*
 * Login input where the three text fields default to "" and loginType must always be passed.
 */
package com.dradavia.personifyevents.business.eventDetails.login.model

import com.dradavia.personifyevents.business.eventDetails.LoginType

data class LoginDetails(
    val badgeNumber: String = "",
    val email: String = "",
    val password: String = "",
    val loginType: LoginType?
)
