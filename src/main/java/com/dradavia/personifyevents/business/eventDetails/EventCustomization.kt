package com.dradavia.personifyevents.business.eventDetails

/**
 * Null means no custom color. For example, titleColor 0xFF112233 gives hintColor 0x60112233.
 */
data class EventCustomization(
    val titleColor: Int?,
    val themeColor: Int?,
    val secondaryThemeColor: Int?
) {
    // Title color with its alpha replaced by 0x60 (semi-transparent)
    val hintColor: Int? = titleColor?.let {
        (it and 0xFFFFFF) or 0x60000000
    }
}
