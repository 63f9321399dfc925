/*
 * Lists every show special through SimpleListFragment, one row each. A row shows the title, or an
 * empty string when it is null, and the exhibitor name.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecials

import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.ShowSpecialDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListItemProps

class ShowSpecialsFragment : SimpleListFragment() {
    override fun buildItems() = eventDbStore.showSpecials.findAll().map { item ->
        SimpleListItemProps(item.showSpecialTitle.orEmpty(), item.exhibitorName) {
            // A tap opens the show special details page with the id under that page's bundle key.
            rootActivity.activatePage(
                R.id.a_event_details_nav_show_special_details,
                bundleOf(ShowSpecialDetailsFragment.BundleKey.ShowSpecialId.key to item.showSpecialId)
            )
        }
    }
}
