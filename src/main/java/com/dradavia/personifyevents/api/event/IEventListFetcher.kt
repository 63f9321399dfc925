/*
 * Declares the blocking fetch of the container's events and configuration.
 */
package com.dradavia.personifyevents.api.event

import com.dradavia.personifyevents.api.event.model.ContainerEvents

interface IEventListFetcher {
    fun fetchEventsList(): ContainerEvents
}
