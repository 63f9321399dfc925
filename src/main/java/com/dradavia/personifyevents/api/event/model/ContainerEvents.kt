/*
 * Pairs the EventMetaApi list with one Configuration, keyed by property name.
 */
package com.dradavia.personifyevents.api.event.model

data class ContainerEvents(
    val events : ArrayList<EventMetaApi>,
    val configuration: Configuration
)
