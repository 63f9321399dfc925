/*
 * One settings row, with its stored name resolved to an EventSettingType.
 */
package com.dradavia.personifyevents.database.eventData.settings

data class SettingItem(
    val _id: Int,
    val type: EventSettingType,
    val value: String
)
