package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view

import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

/**
 * Null exhibitors means still loading, and an empty list means nothing to show. For an empty list,
 * query picks between the empty and the empty-search message.
 */
data class ExhibitorsListViewProps(
    // the exhibitors to display in this view
    val exhibitors: List<Exhibitor>? = null,
    // the active search query
    val query: String = "",
    // various UI-related customization options
    val customization: EventCustomization? = null,
    // various events to be invoked on exhibitor interactions and list scrolling
    val onSelectExhibitor: ((exhibitor: Exhibitor) -> Unit)? = null,
    val toggleFavorite: ((exhibitor: Exhibitor) -> Unit)? = null,
    val onScroll: (() -> Unit)? = null,
) : Props()
