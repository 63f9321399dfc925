package com.dradavia.personifyevents.business.eventDetails.message

import com.dradavia.personifyevents.database.eventData.message.Message

// The text of the event message with this id, or "" when the event has none
fun List<Message>.getMessageForId(id: Int): String = firstOrNull { it.messageId == id }?.messageText ?: ""

@JvmName("getMessageForIdIn")
fun getMessageForId(messageList: List<Message>, id: Int): String = messageList.getMessageForId(id)
