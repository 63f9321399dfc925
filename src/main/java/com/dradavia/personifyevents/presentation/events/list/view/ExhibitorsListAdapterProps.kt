/*
 * The list's rows in order: separator or exhibitor props.
 */
package com.dradavia.personifyevents.presentation.events.list.view

import com.dradavia.personifyevents.presentation.Props

data class ExhibitorsListAdapterProps(
    val items: List<Props> = listOf(),
) : Props()
