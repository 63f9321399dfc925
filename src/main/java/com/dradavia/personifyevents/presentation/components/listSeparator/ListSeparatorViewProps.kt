/*
 * Props of a list separator row: only its title text, empty by default.
 */
package com.dradavia.personifyevents.presentation.components.listSeparator

import com.dradavia.personifyevents.presentation.Props

data class ListSeparatorViewProps(
    val title: String = "",
) : Props()
