/*
 * Lists every press release through SimpleListFragment, one row each. A row shows the title, or an
 * empty string when it is null, and the exhibitor name.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.pressReleases

import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.pressReleaseDetails.PressReleaseDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListItemProps

class PressReleasesFragment : SimpleListFragment() {
    override fun buildItems() = eventDbStore.pressReleases.findAll().map { item ->
        SimpleListItemProps(item.pressReleaseTitle.orEmpty(), item.exhibitorName) {
            // A tap opens the details page, passing the id under the key that page reads.
            rootActivity.activatePage(
                R.id.a_event_details_nav_press_releases_details,
                bundleOf(PressReleaseDetailsFragment.BundleKey.PressReleaseId.key to item.pressReleaseId)
            )
        }
    }
}
