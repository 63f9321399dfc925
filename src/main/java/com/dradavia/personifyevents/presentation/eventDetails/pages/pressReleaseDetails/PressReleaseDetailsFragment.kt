/*
 * Shows one press release, chosen by the id in the fragment's arguments, in the show-special info
 * section inside a ScrollView. The record is found by a linear scan of all press releases each
 * time the view is created. Its two links open pages through the helpers of the map details
 * package.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.pressReleaseDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.openBoothMap
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.openExhibitor
import com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view.ShowSpecialDetailsInfoSectionView
import com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view.ShowSpecialDetailsInfoSectionViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

// A press release has the fields of a show special, so it shows in the same section
class PressReleaseDetailsFragment : EventDetailsBaseFragment() {
    /**
     * This is the key under which the press releases list passes the id.
     */
    enum class BundleKey(val key: String) {
        PressReleaseId("PressReleaseId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
        // A missing key reads as 0.
        val id = arguments?.getInt(BundleKey.PressReleaseId.key)
        val item = eventDbStore.pressReleases.findAll().firstOrNull { it.pressReleaseId == id }
        val section = ShowSpecialDetailsInfoSectionView(requireContext())
        // With no matching release, no props are applied, but the section is still added to the
        // page.
        item?.let {
            section.applyProps(
                ShowSpecialDetailsInfoSectionViewProps(
                    it.pressReleaseId, it.pressReleaseTitle, it.pressReleaseBody, it.exhibitorName,
                    it.boothLabel, { openExhibitor(it.boothId) }, { openBoothMap(it.boothId) },
                    F.serviceLocator!!.instance<Store>().obtainState<EventDetailsState>().eventId
                )
            )
        }
        // The ScrollView lets a long body scroll.
        return ScrollView(requireContext()).apply { addView(section) }
    }

    override fun onStart() {
        super.onStart()
        hideSearch()
    }
}
