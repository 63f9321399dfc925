/*
 * Shows one exhibitor, picked by the ExhibitorId argument, from the shared exhibitors state. While
 * started, the fragment listens to that state and requests the exhibitor list once if it is not
 * loaded yet. It re-renders the details view on each change. The view's callbacks lead back out:
 * the map link opens the map page at the exhibitor's booth, and the favorite and visited toggles
 * emit a preference update with one flag flipped and the other kept. Three event settings decide
 * which contact rows appear.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsAction
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorPref
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsWebContentFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.view.ContactViewSetting
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.view.ExhibitorDetailsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.view.ExhibitorDetailsViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.MapDetailsFragment
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.ReferrerType
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

class ExhibitorDetailsFragment : EventDetailsWebContentFragment() {
    enum class BundleKey(val key: String) {
        ExhibitorId("ExhibitorId")
    }

    /**
     * The store and both states are read when the fragment is constructed, so the service locator
     * must already be set up.
     */
    private val store: Store = F.serviceLocator!!.instance()
    private val exhibitorsState: ExhibitorsState = store.obtainState()
    private val eventDetailsState: EventDetailsState = store.obtainState()

    private lateinit var detailsView: ExhibitorDetailsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ExhibitorDetailsView(requireContext()).also {
            // Views are looked up here, before the first applyProps call from updateView.
            it.bindView()
            detailsView = it
        }

    override fun onStart() {
        super.onStart()
        hideSearch()
        // Subscribing before the request is emitted means a list delivered as a result of it still
        // reaches updateView.
        exhibitorsState.subscribe(this::updateView)
        if (exhibitorsState.exhibitors == null) {
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS, eventDetailsState.eventId)
        }
        // Renders at once from whatever is already loaded; nothing happens while the list or the
        // exhibitor is missing.
        updateView()
    }

    override fun onStop() {
        super.onStop()
        // A bound reference to the same function on the same fragment compares equal in Kotlin, so
        // this matches the one that was subscribed.
        exhibitorsState.unsubscribe(this::updateView)
    }

    private fun updateView(key: IStateKey? = null) {
        // Without arguments the id is null and no exhibitor matches; a missing key reads as 0.
        val exhibitorId = arguments?.getInt(BundleKey.ExhibitorId.key)
        // Returns without rendering until the list holds this exhibitor, so the view keeps its
        // previous props.
        val exhibitor = exhibitorsState.exhibitors?.firstOrNull { it.id == exhibitorId } ?: return
        // Both toggles send both flags and treat null as false. toggleVisited keeps favorite and
        // flips visited, so isFavorite=true with isVisited=null sends favorite true and visited
        // true. toggleFavorite does the reverse. The map page gets the exhibitor's map id and
        // booth id.
        detailsView.applyProps(
            ExhibitorDetailsViewProps(
                exhibitor = exhibitor,
                customizationColors = eventDetailsState.customization,
                openMapPage = {
                    rootActivity.activatePage(
                        R.id.a_event_details_nav_map_details,
                        bundleOf(MapDetailsFragment.BundleKey.MapId.key to exhibitor.mapId, MapDetailsFragment.BundleKey.BoothId.key to exhibitor.mapBoothId)
                    )
                },
                toggleVisited = { updatePref(it, it.isFavorite == true, it.isVisited != true) },
                toggleFavorite = { updatePref(it, it.isFavorite != true, it.isVisited == true) },
                openUrl = { handleUrl(it, ReferrerType.ExhibitorDetails) },
                contactViewSetting = ContactViewSetting(
                    isSet(EventSettingType.UseExhibPhone),
                    isSet(EventSettingType.UseExhibEmail),
                    isSet(EventSettingType.UseExhibURL)
                )
            )
        )
    }

    /**
     * Case-insensitive match on "true", so "TRUE" turns a contact row on and any other value
     * leaves it off.
     */
    private fun isSet(type: EventSettingType): Boolean = eventDetailsState.getSetting(type).equals("true", true)

    private fun updatePref(exhibitor: Exhibitor, isFavorite: Boolean, isVisited: Boolean) {
        // Without an event id the toggle is dropped and nothing is emitted.
        val eventId = eventDetailsState.eventId ?: return
        ActionDispatcher.emit(
            ExhibitorsAction.EXHIBITOR_PREF_UPDATE,
            ExhibitorPref(eventId, null, exhibitor.id, isFavorite, isVisited)
        )
    }
}
