/*
 * Inputs for FilterExpandableAdapter: the groups to show, optional theme colors, exhibitors passed
 * to navigable rows, and callbacks for a tapped filter and a toggled group.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.filter.filterView

import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterItem
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

/**
 * onSelectedFilterExpandableItem is a var, so the toggle callback can be replaced after
 * construction without copying.
 */
data class FilterExpandableTypeAdapterViewProps(

    val items                           : List<FilterExpandableItem>,
    val customization                   : EventCustomization? = null,
    val exhibitors                      : List<Exhibitor>? = null,
    val onSelectFilter                  : ((FilterItem) -> Unit)? = null,
    var onSelectedFilterExpandableItem  : ((FilterExpandableItem) -> Unit)? = null) : Props()
