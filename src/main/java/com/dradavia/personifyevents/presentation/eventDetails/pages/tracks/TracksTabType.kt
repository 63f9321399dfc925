/*
 * Tab kinds of the tracks page, each with a fixed int value from 0 to 2.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

enum class TracksTabType(val intValue: Int) {
    Tracks(0),
    AllSessions(1),
    Favorites(2)
}
