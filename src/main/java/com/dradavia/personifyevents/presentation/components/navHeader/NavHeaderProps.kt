/*
 * Input of NavHeader: the ad settings for banners and rotation time, an optional masthead image
 * URL, and the callback for a tapped banner.
 */
package com.dradavia.personifyevents.presentation.components.navHeader

import com.bumptech.glide.load.model.GlideUrl
import com.dradavia.personifyevents.api.ad.model.AdBanner
import com.dradavia.personifyevents.api.ad.model.AdSettings
import com.dradavia.personifyevents.presentation.Props

data class NavHeaderProps(
    val ad: AdSettings? = null,
    val mastheadUrl: GlideUrl? = null,
    val onAdBannerTap: ((AdBanner) -> Unit)? = null,
) : Props()
