/*
 * Holds one message record; key and text default to empty strings.
 */
package com.dradavia.personifyevents.database.eventData.message

data class Message(
        val _id: Int,
        val messageId: Int,
        val messageKey: String = "",
        val messageText: String = ""
)
