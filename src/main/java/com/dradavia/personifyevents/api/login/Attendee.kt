/*
 * Pairs a contact's details with the id of the event they attend.
 */
package com.dradavia.personifyevents.api.login

data class Attendee(
    val contactDetail: ContactDetail,
    val eventId: Int
)
