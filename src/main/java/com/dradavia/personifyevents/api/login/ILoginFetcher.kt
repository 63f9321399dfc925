/*
 * Declares blocking login calls; getServiceSessionId yields the session id that every other call
 * takes.
 */
package com.dradavia.personifyevents.api.login

interface ILoginFetcher {
    fun getServiceSessionId(dbGuid: String): String

    fun loginWithBadgeId(badgeNumber: String, externalEventId: String, sessionId: String): LoginResponse

    fun loginWithEmail(email: String, password: String, sessionId: String): LoginResponse

    fun getContactDetails(sessionId: String, contactId: String): LoginResponse

    /**
     * Returns whether the server accepted the reset request.
     */
    fun initiateForgotPassword(sessionId: String, email: String, externalEventId: String): Boolean
}
