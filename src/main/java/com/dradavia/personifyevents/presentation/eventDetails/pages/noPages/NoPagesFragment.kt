/*
 * Shows a single EmptyStateView with the no_pages text. The view is built once with fixed text and
 * is never updated, because the fragment listens to no state.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.noPages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment

/**
 * The page an event opens on when none of its pages is visible
 */
class NoPagesFragment : EventDetailsBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EmptyStateView(requireContext()).apply {
            // bindView has to come before applyProps, as with the other custom views.
            bindView()
            applyProps(EmptyStateViewProps(getString(R.string.no_pages)))
        }
}
