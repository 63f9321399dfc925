/*
 * Holds the input for the show special details view: the item, two optional tap callbacks and the
 * event id, each null by default.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view

import com.dradavia.personifyevents.database.eventData.showSpecials.ShowSpecialItem
import com.dradavia.personifyevents.presentation.Props

data class ShowSpecialDetailsViewProps(
	val showSpecialItem: ShowSpecialItem? = null,
	val onExhibitorNameSelected: (() -> Unit)? = null,
	val onBoothNameSelected: (() -> Unit)? = null,
	val eventId: Int? = null,
) : Props()
