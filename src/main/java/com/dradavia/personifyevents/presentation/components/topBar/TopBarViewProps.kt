/*
 * Input for TopBarView; an empty tab list shows no tabs, and a null bgColor keeps the current
 * background.
 */
package com.dradavia.personifyevents.presentation.components.topBar

import com.dradavia.personifyevents.presentation.Props
import com.dradavia.personifyevents.presentation.components.topBar.tab.TopBarTabViewProps

data class TopBarViewProps(
        val tabs: List<TopBarTabViewProps> = listOf(),
        val bgColor: Int? = null
) : Props()
