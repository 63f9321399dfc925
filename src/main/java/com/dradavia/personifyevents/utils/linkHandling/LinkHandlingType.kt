/*
 * Names each destination LinkHandlingHelper.tryHandleUrl can return. External covers links without
 * the a2z scheme and unknown hosts, and is paired with the raw URL.
 */
package com.dradavia.personifyevents.utils.linkHandling

enum class LinkHandlingType {
    StreamingVideo,
    LibraryVideo,
    Exhibitor,
    ExhibitorWithQuery,
    ExhibitorWithProductId,
    ExhibitorWithSubProductId,
    SessionDetails,
    Track,
    TrackAllSessionsWithQuery,
    Speakers,
    SpeakerDetails,
    Products,
    ProductDetails,
    Maps,
    Map,
    PressReleaseDetails,
    ShowSpecialDetails,
    External
}
