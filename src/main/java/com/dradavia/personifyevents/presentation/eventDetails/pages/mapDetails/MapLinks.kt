package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails

import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.ExhibitorDetailsFragment

// Exhibitor and booth links of the detail pages: the exhibitor's page, the floor map marking the booth
fun EventDetailsBaseFragment.openExhibitor(exhibitorId: Int) = rootActivity.activatePage(
    R.id.a_event_details_nav_exhibitor_details,
    bundleOf(ExhibitorDetailsFragment.BundleKey.ExhibitorId.key to exhibitorId)
)

fun EventDetailsBaseFragment.openBoothMap(boothId: Int) = rootActivity.activatePage(
    R.id.a_event_details_nav_map_details,
    bundleOf(MapDetailsFragment.BundleKey.BoothId.key to boothId)
)
