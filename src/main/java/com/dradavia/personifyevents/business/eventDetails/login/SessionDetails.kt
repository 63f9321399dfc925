/*
 * Pairs a session id with a contact id, both held as strings.
 */
package com.dradavia.personifyevents.business.eventDetails.login

data class SessionDetails(
    val sessionId: String,
    val contactId: String
)
