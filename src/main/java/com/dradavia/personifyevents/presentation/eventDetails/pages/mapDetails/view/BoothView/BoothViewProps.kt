/*
 * Props for a BoothView; the defaults describe an empty, non-favourite booth with no handlers,
 * which is what BoothView holds until its first applyProps.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view.BoothView

import android.view.MotionEvent
import android.view.View
import com.dradavia.personifyevents.presentation.Props

data class BoothViewProps(
    val boothId: Int = 0,
    val logoUrl: String = "",
    val title: String = "",
    val isFavorite: Boolean = false,
    val onTouchHandler: ((View, MotionEvent) -> Boolean)? = null,
    val onExhibitorSelected: ((Int) -> Unit)? = null,
    val boothLabel: String = "",
) : Props()
