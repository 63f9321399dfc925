/*
 * Maps an XML document whose root is A2ZXML to its optional event data element.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "A2ZXML")
data class A2ZXMLRoot(
    @Element
    val eventData: EventData? = null
)
