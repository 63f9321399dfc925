/*
 * Holds one booth's placement on a map: its ids, label, exhibitor, optional logo URL, a rectangle
 * given by two float corners, an offset, and optional poly text.
 */
package com.dradavia.personifyevents.database.eventData.maps

import com.dradavia.personifyevents.utils.structures.Point
import com.dradavia.personifyevents.utils.structures.Size

data class MapObjItem(
    val _id : Int,
    val mapId : Int,
    val boothId : Int,
    val boothLabel : String,
    val exhibitorName : String,
    val logoUrl : String?,
    val leftTop : Point<Float>,
    val rightBottom : Point<Float>,
    val offset : Size<Float>,
    val poly : String?
)
