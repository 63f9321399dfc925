/*
 * Inputs for one TopBarTabView. TopBarView converts heightDp to pixels, and onTabSelected runs on
 * click only while isEnabled is true.
 */
package com.dradavia.personifyevents.presentation.components.topBar.tab

import android.graphics.drawable.Drawable

import com.dradavia.personifyevents.presentation.Props

data class TopBarTabViewProps(
        val title: String = "",
        val icon: Drawable? = null,
        val iconTag: String = "",
        val heightDp: Int = 0,
        val isEnabled: Boolean = true,
        val textColor: Int? = null,
        val hintColor: Int? = null,
        val onTabSelected: (() -> Unit)? = null,
) : Props()
