/*
 * Lists every map in the event database by name, with no second line. Tapping a row opens
 * MapDetailsFragment with only that map's MapId, so the map opens without a marker.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.maps

import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.MapDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListItemProps

class MapsFragment : SimpleListFragment() {
    override fun buildItems() = eventDbStore.maps.findAll().map { map ->
        SimpleListItemProps(map.name, null) {
            rootActivity.activatePage(
                R.id.a_event_details_nav_map_details,
                bundleOf(MapDetailsFragment.BundleKey.MapId.key to map.id)
            )
        }
    }
}
