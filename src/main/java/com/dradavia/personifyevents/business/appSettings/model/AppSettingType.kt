package com.dradavia.personifyevents.business.appSettings.model

// The name is the key of the row in the app settings table
enum class AppSettingType {
    FirebaseMessagingToken,
    SelectedEvent
}
