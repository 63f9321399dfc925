/*
 * Holds the text values and optional click callbacks that ProductDetailsInfoSectionView displays
 * and invokes.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.view

import com.dradavia.personifyevents.presentation.Props

/**
 * The view skips empty defaults, the same as null.
 */
data class ProductDetailsInfoSectionViewProps(
    val productName: String? = "",
    val productDescription: String? = "",
    val exhibitorName: String? = "",
    val boothName: String? = "",
    val onExhibitorNameSelected : (() -> Unit)? = null,
    val onBoothNameSelected : (() -> Unit)? = null
) : Props()
