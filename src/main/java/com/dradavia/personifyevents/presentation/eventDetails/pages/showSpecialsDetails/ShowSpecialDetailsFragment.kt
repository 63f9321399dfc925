/*
 * Shows one show special, given by its id in the fragment arguments. The item is looked up in the
 * local event database when the view is created. The item and two callbacks go to
 * ShowSpecialDetailsView: one opens the exhibitor and one opens the booth map, both for the item's
 * booth. The event id from the store's EventDetailsState is passed with them.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.openBoothMap
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.openExhibitor
import com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view.ShowSpecialDetailsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view.ShowSpecialDetailsViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

class ShowSpecialDetailsFragment : EventDetailsBaseFragment() {
    /**
     * The argument key the caller puts the show special id under.
     */
    enum class BundleKey(val key: String) {
        ShowSpecialId("ShowSpecialId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
        // Bundle.getInt gives 0 when the key is missing and null when there are no arguments.
        val id = arguments?.getInt(BundleKey.ShowSpecialId.key)
        // A linear scan of every show special. If none has a matching id, item is null and the
        // view gets null props.
        val item = eventDbStore.showSpecials.findAll().firstOrNull { it.showSpecialId == id }
        return ShowSpecialDetailsView(requireContext()).apply {
            bindView()
            // Both callbacks check item again, so a tap does nothing when no item was found.
            applyProps(
                ShowSpecialDetailsViewProps(
                    item,
                    { item?.let { openExhibitor(it.boothId) } },
                    { item?.let { openBoothMap(it.boothId) } },
                    F.serviceLocator!!.instance<Store>().obtainState<EventDetailsState>().eventId
                )
            )
        }
    }

    /**
     * The search box is hidden each time the page starts.
     */
    override fun onStart() {
        super.onStart()
        hideSearch()
    }
}
