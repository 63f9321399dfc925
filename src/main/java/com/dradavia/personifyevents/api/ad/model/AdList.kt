/*
 * AdList XML element holding its Ad children; ad stays null when none were read.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "AdList")
data class AdList(
    @Element val ad: List<Ad>? = null
)
