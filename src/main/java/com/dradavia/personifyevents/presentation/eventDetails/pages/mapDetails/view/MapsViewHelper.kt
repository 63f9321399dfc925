/*
 * Size and text helpers for drawing map objects.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view

import com.dradavia.personifyevents.database.eventData.maps.MapObjItem
import com.dradavia.personifyevents.utils.structures.Size

object MapsViewHelper {
    // From this zoom on, booths show their exhibitor's name under the booth label
    private const val NAMES_MAGNITUDE = 2f

    /**
     * Returns the scale that fits the whole map on screen, the smaller of the two ratios; a map of
     * 2000x1000 on a 1000x800 screen gives min(0.5, 0.8) = 0.5. A map size that is zero or
     * negative gives 1.
     */
    fun calculateMinimumAspectRatio(realMapSize: Size<Float>, screenSize: Size<Float>): Float =
        if (realMapSize.width <= 0f || realMapSize.height <= 0f) 1f
        else minOf(screenSize.width / realMapSize.width, screenSize.height / realMapSize.height)

    /**
     * Below zoom 2, or with no exhibitor name, only the booth label is shown.
     */
    fun buildBoothTitle(mapObject: MapObjItem, magnitude: Float): String =
        if (magnitude < NAMES_MAGNITUDE || mapObject.exhibitorName.isEmpty()) mapObject.boothLabel
        else "${mapObject.boothLabel}\n${mapObject.exhibitorName}"

    fun getMapObjectViewSize(mapObject: MapObjItem): Size<Float> =
        Size(mapObject.rightBottom.x - mapObject.leftTop.x, mapObject.rightBottom.y - mapObject.leftTop.y)
}
