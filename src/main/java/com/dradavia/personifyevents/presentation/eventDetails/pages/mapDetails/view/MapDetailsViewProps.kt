/*
 * Holds everything MapDetailsView draws: the map and its objects, the image url, the colours, an
 * optional marker point and the exhibitor callback. Every field has a default, so a props object
 * can exist before any map is known.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view

import com.bumptech.glide.load.model.GlideUrl
import com.dradavia.personifyevents.database.eventData.maps.MapItem
import com.dradavia.personifyevents.presentation.Props
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.model.MapObjectViewModel
import com.dradavia.personifyevents.utils.structures.Point

data class MapDetailsViewProps(
    val map: MapItem? = null,
    val mapObjects: List<MapObjectViewModel>? = null,
    // GlideUrl refuses an empty url; the view loads it only once a map is set
    val glideMapUrl: GlideUrl = GlideUrl("about:blank"),
    val themeColor: Int? = null,
    val accentColor: Int? = null,
    val locationMarkerCoords: Point<Float>? = null,
    val onExhibitorSelected: ((Int) -> Unit)? = null,
) : Props()
