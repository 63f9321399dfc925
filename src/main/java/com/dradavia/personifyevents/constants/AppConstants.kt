package com.dradavia.personifyevents.constants

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.application.DradaviaEvents

/**
 * The build's mode, from res/values/app_mode.xml: a single-event (premium) app for [eventId],
 * or the event list of the container [containerId]
 */
object AppConstants {
    private val resources get() = DradaviaEvents.instance.resources

    val isEventPremium: Boolean get() = resources.getBoolean(R.bool.is_event_premium)

    val eventId: Int get() = resources.getInteger(R.integer.event_id)

    val containerId: String get() = resources.getString(R.string.container_id)
}
