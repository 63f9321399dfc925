/*
 * Model of one Ad XML element, mapping four child tags to a banner id, a booth id and two URL
 * strings.
 */
package com.dradavia.personifyevents.api.ad.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Ad")
data class Ad (
    @PropertyElement(name = "BannerID") val bannerID: Int = 0,
    @PropertyElement(name = "DefaultUrl") val defaultURL: String? = "",
    @PropertyElement(name = "BoothID") val boothID: Int = 0,
    @PropertyElement(name = "AdURL") val adURL: String? = "")
