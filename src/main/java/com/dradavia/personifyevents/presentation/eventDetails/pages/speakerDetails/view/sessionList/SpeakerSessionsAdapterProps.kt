/*
 * Holds the rows to show, in display order; the default empty list yields zero items.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList

import com.dradavia.personifyevents.presentation.Props

data class SpeakerSessionsAdapterProps(
    val items: List<SpeakerSessionItemProps> = listOf()
): Props()
