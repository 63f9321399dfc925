package com.dradavia.personifyevents.business.eventDetails.mediaLibrary

/**
 * Type of a media library asset; stringValue is the ExternalAssetType value in the event database
 */
enum class MediaLibraryItemType(val stringValue: String) {
    Video("Video"),
    Undefined("Undefined")
}
