/*
 * Pairs a map object with whether it is drawn as a favourite.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.model

import com.dradavia.personifyevents.database.eventData.maps.MapObjItem

data class MapObjectViewModel(
    val mapObject: MapObjItem,
    val isFavorite: Boolean,
)
