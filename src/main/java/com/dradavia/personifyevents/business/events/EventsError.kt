/*
 * Error codes kept in the events state to mark a failed load.
 */
package com.dradavia.personifyevents.business.events

enum class EventsError {
    eventsObtainFail,
    recentEventsObtainFail
}
