/*
 * Inputs for the show special info section: text fields plus two tap callbacks.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view

import com.dradavia.personifyevents.presentation.Props

/**
 * All fields are nullable with null defaults, so partial props are valid.
 */
data class ShowSpecialDetailsInfoSectionViewProps(
    val showSpecialId: Int? = null,
    val title: String? = null,
    val body: String? = null,
    val exhibitorName: String? = null,
    val boothLabel: String? = null,
    val onExhibitorNameSelected: (() -> Unit)? = null,
    val onBoothNameSelected: (() -> Unit)? = null,
    val eventId: Int? = null,
) : Props()
