/*
 * One MediaLibrary row as built by findAll: the asset type is already an enum value, and title and
 * dateAdded may be null.
 */
package com.dradavia.personifyevents.database.eventData.mediaLibrary

import com.dradavia.personifyevents.business.eventDetails.mediaLibrary.MediaLibraryItemType

data class MediaLibraryItem(
    val _id : Int,
    val coId : Int,
    val boothId : Int,
    val externalAssetId : String,
    val externalAssetType : MediaLibraryItemType,
    val title : String?,
    val dateAdded : String?
)
