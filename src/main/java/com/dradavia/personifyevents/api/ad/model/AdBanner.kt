/*
 * Banner model built from an Ad, where a booth id of 0 becomes null.
 */
package com.dradavia.personifyevents.api.ad.model

data class AdBanner(val bannerId: Int, val bannerUrl: String?, val boothId: Int?, val externalUrl: String?)
