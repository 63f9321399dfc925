/*
 * View helpers that colour chips, radio buttons, cursors and drawables. The chip and radio
 * builders share one checked/unchecked colour list. Checked items take the event's colours, and
 * unchecked ones fall back to light grey and black.
 */
package com.dradavia.personifyevents.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import java.util.Locale

/**
 * Order matters: the checked state is tested first, and the empty set then matches every other
 * state.
 */
private val checkedStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())

private fun checkedColors(checked: Int, unchecked: Int) = ColorStateList(checkedStates, intArrayOf(checked, unchecked))

fun String.toUpper(): String = uppercase(Locale.getDefault())

fun Drawable.setColor(color: Int) {
    // mutate keeps the tint from spreading to other drawables that share the same loaded state.
    mutate().setTint(color)
}

/**
 * Sets the text cursor's drawable; 0 draws the cursor in the text colour (Android 10 and later)
 */
fun EditText.setCursorDrawable(drawableRes: Int) {
    // Older versions keep their default cursor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setTextCursorDrawable(drawableRes)
}

/**
 * A checkable chip for a single-selection ChipGroup, filled with the event's theme colour when checked
 */
fun Context.getStyledChip(customization: EventCustomization?): Chip = Chip(this).apply {
    // A fresh id lets a single-selection group track which chip is checked.
    id = View.generateViewId()
    isCheckable = true
    isCheckedIconVisible = false
    // Without customization the app's primary colour is used.
    val themeColor = customization?.themeColor ?: ContextCompat.getColor(context, R.color.theme_primary)
    chipBackgroundColor = checkedColors(themeColor, Color.LTGRAY)
    setTextColor(checkedColors(customization?.titleColor ?: Color.WHITE, Color.BLACK))
}

fun Chip.setIcons(context: Context, drawableRes: Int) {
    ContextCompat.getDrawable(context, drawableRes)?.let { setIcons(context, it) }
}

fun Chip.setIcons(context: Context, drawable: Drawable) {
    chipIcon = drawable
    isChipIconVisible = true
}

/**
 * A radio button drawn by [backgroundRes] (a checked/unchecked selector), tinted with the event's theme colour
 */
fun Context.getStyledRadioButton(customization: EventCustomization?, backgroundRes: Int): RadioButton =
    RadioButton(this).apply {
        id = View.generateViewId()
        // Removes the standard radio circle; the background selector shows the checked state
        // instead.
        buttonDrawable = null
        setBackgroundResource(backgroundRes)
        // 12 dp on the sides and 6 dp top and bottom, e.g. 24 and 12 px at density 2.0.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        // Without a theme colour the background keeps its own colours.
        customization?.themeColor?.let { backgroundTintList = checkedColors(it, Color.LTGRAY) }
        setTextColor(checkedColors(customization?.titleColor ?: Color.WHITE, Color.BLACK))
    }
