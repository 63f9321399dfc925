/*
 * Input for EmptyStateView; the title defaults to an empty string.
 */
package com.dradavia.personifyevents.presentation.components.emptyState

import com.dradavia.personifyevents.presentation.Props

data class EmptyStateViewProps(
    val title: String = "",
) : Props()
