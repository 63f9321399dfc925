package com.dradavia.personifyevents.database.eventData.showSpecials

import com.dradavia.personifyevents.utils.toLower

data class ShowSpecialItem
(
        val _id: Int,
        val showSpecialId: Int,
        val boothId: Int,
        val boothLabelColumn: String?,
        val exhibitorNameColumn: String?,
        val showSpecialTitle: String?,
        val showSpecialBody: String?,
        val showSpecialDate: String?,
        val searchIndex: String = "$showSpecialTitle&$showSpecialBody&$exhibitorNameColumn".toLower()
)
