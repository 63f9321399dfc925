package com.dradavia.personifyevents.database.appData

/**
 * An app setting stored by key (e.g. AppSettingType.FirebaseMessagingToken.toString())
 */
data class AppSetting(
    val key: String,
    val value: String?
)
