/*
 * Holds one exhibitor's listing, map, contact and count data as an immutable record, and derives a
 * single lowercase search string from it. The search string is built once, when the object is
 * created, from the name, booth labels, brands, contact details, location and the plain text of
 * the HTML description.
 */
package com.dradavia.personifyevents.database.eventData.exhibitors

import androidx.core.text.HtmlCompat
import com.dradavia.personifyevents.utils.toList
import java.util.Locale

/**
 * searchIndex is set once in the initializer, and as a body property it is left out of equals,
 * hashCode and copy arguments. Null fields become empty segments, so the '&' separators always
 * appear. Phone is added twice: once as given, and once keeping only '+' and digits, so "+1 (555)
 * 010-2000" also yields "+15550102000". Lowercasing follows the device's default locale.
 */
data class Exhibitor(
    val _id: Int,
    val id: Int,
    // General Info
    val exhibitorName: String,
    val logoUrl: String?,
    val boothLabels: String,
    val brands: String?,
    val isUpgradedLevel: Boolean,
    val detailedHTML: String?,
    // Map Info
    val mapName: String,
    val mapId: Int?,
    val mapBoothId: Int,
    // Contact Info
    val contactName: String?,
    val contactTitle: String?,
    val phone: String?,
    val email: String?,
    val siteUrl: String?,
    val country: String?,
    val state: String?,
    val city: String?,
    val zipCode: String?,
    val address1: String?,
    val address2: String?,
    val isFavorite: Boolean?,
    val isVisited: Boolean?,
    val hallId: Int?,
    val hallName: String?,
    val pavilionId: Int?,
    val pavilionName: String?,
    val subExpoId: Int?,
    val subExpoName: String?,
    val upgradeLevel: Int?,
    val pressReleaseCount: Int?,
    val productCount: Int?,
    val showSpecialCount: Int?,
    val videoCount: Int?
) {
    // Lowercased, '&'-separated search text built from the exhibitor's fields
    val searchIndex = (
            exhibitorName + '&' +
            boothLabels.toList(", ").joinToString("&") + '&' +
            brands?.toList(", ")?.joinToString("&").orEmpty() + '&' +
            contactName.orEmpty() + '&' +
            contactTitle.orEmpty() + '&' +
            phone.orEmpty() + '&' +
            phone?.replace("[^+0-9]".toRegex(), "").orEmpty() + '&' +
            email.orEmpty() + '&' +
            siteUrl.orEmpty() + '&' +
            country.orEmpty() + '&' +
            state.orEmpty() + '&' +
            city.orEmpty() + '&' +
            zipCode.orEmpty() + '&' +
            // Fetch plain text from detailedHTML
            HtmlCompat.fromHtml(detailedHTML ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            ).lowercase(Locale.getDefault())
}
