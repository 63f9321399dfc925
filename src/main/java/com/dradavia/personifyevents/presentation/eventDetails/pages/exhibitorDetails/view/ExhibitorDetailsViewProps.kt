/*
 * Everything ExhibitorDetailsView renders from: the exhibitor, the event colours, callbacks for
 * the map page, the visited and favorite toggles and opening links, and which contact rows show.
 * Every field has a default, so an empty instance has no callbacks and hides all three contact
 * rows.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.view

import android.net.Uri
import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

data class ExhibitorDetailsViewProps(
    val exhibitor: Exhibitor? = null,
    val customizationColors: EventCustomization? = null,
    val openMapPage: (() -> Unit)? = null,
    val toggleVisited: ((Exhibitor) -> Unit)? = null,
    val toggleFavorite: ((Exhibitor) -> Unit)? = null,
    val openUrl: ((Uri) -> Unit)? = null,
    val contactViewSetting: ContactViewSetting = ContactViewSetting(),
) : Props()

/** Which contact rows the event shows (settings UseExhibPhone, UseExhibEmail, UseExhibURL) */
data class ContactViewSetting(
    val showExhibitorPhone: Boolean = false,
    val showExhibitorEmail: Boolean = false,
    val showExhibitorUrl: Boolean = false,
)
