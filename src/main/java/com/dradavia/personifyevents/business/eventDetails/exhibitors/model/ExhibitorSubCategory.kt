/*
 * Names a subcategory and keeps its exhibitor ids in a list that callers can mutate.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.model

data class ExhibitorSubCategory(
    val id: Int,
    val name: String,
    val exhibitorIds: MutableList<Int>
)
