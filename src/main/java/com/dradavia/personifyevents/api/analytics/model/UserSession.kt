/*
 * Pairs an analytics session id with a Long timestamp. Both have defaults, so it can be built
 * without arguments.
 */
package com.dradavia.personifyevents.api.analytics.model

data class UserSession(
    val sessionId:String = "",
    val timeStamp: Long = 0L
)
