/*
 * Maps an EventData XML element to ad rotation and refresh times plus a nested AdList child, each
 * with a default when built without it.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "EventData")
data class EventData(
    @PropertyElement(name = "AdRotateTime")
    val adRotateTime: Int? = 0,
    @PropertyElement(name = "AdRefreshTime")
    val adRefreshTime: Int? = 0,
    @Element
    val adList: AdList? = null
)
