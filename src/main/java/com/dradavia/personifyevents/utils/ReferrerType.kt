package com.dradavia.personifyevents.utils

/**
 * The page a link was followed from, passed on to the page it opens
 */
enum class ReferrerType(private val referrer: String) {
    ExhibitorDetails("ExhibitorDetails"),
    SessionDetails("SessionDetails"),
    SpeakerDetails("SpeakerDetails"),
    ProductDetails("ProductDetails"),
    PressReleaseDetails("PressReleaseDetails"),
    ShowSpecialDetails("ShowSpecialDetails"),
    NativeContent("NativeContent");

    fun getReferrer(): String = referrer
}
