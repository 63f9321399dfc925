/*
 * Holds the Splash settings that come with an event list.
 */
package com.dradavia.personifyevents.api.event.model

data class Configuration (
    val splash: Splash
)
