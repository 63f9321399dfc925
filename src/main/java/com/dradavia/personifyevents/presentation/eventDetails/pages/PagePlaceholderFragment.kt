package com.dradavia.personifyevents.presentation.eventDetails.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsWebContentFragment

// Placeholder for the pages that issues 7-11 write: shows the destination's label only
open class PagePlaceholderFragment : EventDetailsWebContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EmptyStateView(requireContext()).apply {
            bindView()
            applyProps(EmptyStateViewProps(findNavController().currentDestination?.label?.toString() ?: ""))
        }
}
