/*
 * Gesture states a touch sequence can be in: none, drag or zoom.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view

enum class MotionEventType {
    none,
    drag,
    zoom
}
