/*
 * Immutable model of one show special row, plus a search string built once, when the item is
 * constructed.
 */
package com.dradavia.personifyevents.database.eventData.showSpecials

import com.dradavia.personifyevents.utils.toLower

/**
 * searchIndex joins title, body and exhibitor name with '&'. A null part becomes the text "null",
 * so title "Sale", body null and exhibitor "Books" give "Sale&null&Books" before toLower.
 */
data class ShowSpecialItem
(
        val _id: Int,
        val showSpecialId: Int,
        val boothId: Int,
        val boothLabel: String?,
        val exhibitorName: String?,
        val showSpecialTitle: String?,
        val showSpecialBody: String?,
        val showSpecialDate: String?,
        val searchIndex: String = "$showSpecialTitle&$showSpecialBody&$exhibitorName".toLower()
)
