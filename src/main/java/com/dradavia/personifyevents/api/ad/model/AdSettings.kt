/*
 * Holds an optional ad rotation time and an optional list of ad banners.
 */
package com.dradavia.personifyevents.api.ad.model

data class AdSettings(
    val adRotateTime: Int?,
    val adList: List<AdBanner>?
)
