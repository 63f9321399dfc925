/*
 * Pairs the exhibitor list with the exhibitor categories, either of which may be null, as one
 * value that UpdateFilter carries.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorCategory
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor

data class ExhibitorProps(
    val exhibitorList: List<Exhibitor>?,
    val category: List<ExhibitorCategory>?
)
