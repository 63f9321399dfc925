/*
 * Holds the adapter's input: the group rows, an optional accent colour passed on to each child
 * row, and two exhibitor callbacks, all null by default.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories

import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

data class ExhibitorCategoryListAdapterProps(
    val items: List<ExhibitorCategoryListItemProps>? = null,
    val accentColor: Int? = null,
    val onSelectExhibitor: ((Exhibitor) -> Unit)? = null,
    val toggleFavorite: ((Exhibitor) -> Unit)? = null
) : Props()
