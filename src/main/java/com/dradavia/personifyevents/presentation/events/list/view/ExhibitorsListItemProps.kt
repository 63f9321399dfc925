/*
 * Data for one exhibitor row: the exhibitor, an accent colour for its star, and callbacks for
 * selecting the row and toggling the favourite.
 */
package com.dradavia.personifyevents.presentation.events.list.view

import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

data class ExhibitorsListItemProps(
    val item: Exhibitor? = null,
    val accentColor: Int? = null,
    val onSelectExhibitor: ((Exhibitor) -> Unit)? = null,
    val toggleFavorite: ((Exhibitor) -> Unit)? = null,
) : Props()
