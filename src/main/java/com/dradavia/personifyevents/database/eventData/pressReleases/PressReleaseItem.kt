/*
 * Holds one press release row. searchIndex defaults to title, body and exhibitor joined by & and
 * passed through toLower, so a null part appears as the text null.
 */
package com.dradavia.personifyevents.database.eventData.pressReleases

import com.dradavia.personifyevents.utils.toLower

data class PressReleaseItem(
    val _id: Int,
    val pressReleaseId: Int,
    val boothId: Int,
    val boothLabel: String?,
    val exhibitorName: String?,
    val pressReleaseTitle: String?,
    val pressReleaseBody: String?,
    val pressReleaseDate: String?,
    val searchIndex: String = "$pressReleaseTitle&$pressReleaseBody&$exhibitorName".toLower()
)
