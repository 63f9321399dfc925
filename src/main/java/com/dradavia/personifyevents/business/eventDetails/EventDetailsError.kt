/*
 * Lists the error values the event details state can hold.
 */
package com.dradavia.personifyevents.business.eventDetails

enum class EventDetailsError {
    obtainDatabaseFail
}
