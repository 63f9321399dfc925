/*
 * The three modes the login page runs in, carried as LoginDetails.loginType.
 */
package com.dradavia.personifyevents.business.eventDetails

enum class LoginType {
    BADGE,
    EMAIL,
    FORGOT_PASSWORD
}
