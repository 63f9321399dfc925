/*
 * Builds MapDetailsView props from the event database's maps and map objects, plus favourites from
 * ExhibitorsState. updateView rebuilds everything once in onStart and again on every
 * ExhibitorsState change while started. The arguments choose the map: a BoothId that matches a map
 * object wins and centres the marker on that booth; otherwise MapId is used, with an optional
 * MarkerX/MarkerY point. If exhibitors are not loaded yet, a fetch is started and the first draw
 * has no favourites.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.model.GlideUrl
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsAction
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.model.MapObjectViewModel
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view.MapDetailsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view.MapDetailsViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import com.dradavia.personifyevents.utils.structures.Point
import org.kodein.di.generic.instance

/**
 * A floor map with its booths; opened on a map (MapId, optionally a marker at MarkerX/MarkerY in map pixels)
 * or on a booth (BoothId: its map, the marker on the booth)
 */
class MapDetailsFragment : EventDetailsBaseFragment() {
    /**
     * Argument keys; MarkerX and MarkerY are read as Ints and then turned into Floats.
     */
    enum class BundleKey(val key: String) {
        MapId("MapId"),
        BoothId("BoothId"),
        MarkerX("MarkerX"),
        MarkerY("MarkerY")
    }

    private val store: Store = F.serviceLocator!!.instance()
    private val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private val exhibitorsState: ExhibitorsState = store.obtainState()
    private lateinit var mapView: MapDetailsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapDetailsView(requireContext()).also {
            mapView = it
            it.bindView()
        }

    override fun onStart() {
        super.onStart()
        hideSearch()
        exhibitorsState.subscribe(::updateView)
        // The fetch does not hold up the draw below; favourites appear when the state notifies.
        if (exhibitorsState.exhibitors == null) {
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS, eventDetailsState.eventId)
        }
        // The first draw uses whatever is already in the database and state.
        updateView()
    }

    override fun onStop() {
        super.onStop()
        exhibitorsState.unsubscribe(::updateView)
    }

    /**
     * The key is ignored, so any ExhibitorsState change rebuilds the whole props object.
     */
    private fun updateView(key: IStateKey? = null) {
        val args = requireArguments()
        val objects = eventDbStore.mapObjects.findAll()
        // The containsKey check matters because Bundle.getInt returns 0 for a missing key, which
        // would match a booth whose id is 0.
        val booth = objects.firstOrNull { args.containsKey(BundleKey.BoothId.key) && it.boothId == args.getInt(BundleKey.BoothId.key) }
        // Without a matching booth, MapId is used, and it becomes 0 if that key is also absent.
        val mapId = booth?.mapId ?: args.getInt(BundleKey.MapId.key)
        // For an unknown map, the page returns and keeps the previous title and view.
        val map = eventDbStore.maps.findAll().firstOrNull { it.id == mapId } ?: return
        val marker = when {
            // The marker is the centre of the booth's rectangle; for example, leftTop (100,40) and
            // rightBottom (140,80) give (120,60).
            booth != null -> Point((booth.leftTop.x + booth.rightBottom.x) / 2, (booth.leftTop.y + booth.rightBottom.y) / 2)
            // MarkerY is read only when MarkerX is present, and a missing MarkerY becomes 0.
            args.containsKey(BundleKey.MarkerX.key) ->
                Point(args.getInt(BundleKey.MarkerX.key).toFloat(), args.getInt(BundleKey.MarkerY.key).toFloat())
            else -> null
        }
        // A null isFavorite counts as not a favourite.
        val favorites = exhibitorsState.exhibitors.orEmpty().filter { it.isFavorite == true }.map { it.id }
        val dbGuid = eventDetailsState.getSetting(EventSettingType.DbGuid).orEmpty()

        rootActivity.toolbar.title = map.name
        // Only objects on this map are passed, and a map object counts as a favourite when its
        // boothId is in the favourites id list; the accent colour comes from titleColor.
        mapView.applyProps(
            MapDetailsViewProps(
                map = map,
                mapObjects = objects.filter { it.mapId == map.id }.map { MapObjectViewModel(it, it.boothId in favorites) },
                glideMapUrl = GlideUrl(ApiUrlBuilder.getEventMapUrl(dbGuid, map.imageName)),
                themeColor = eventDetailsState.customization.themeColor,
                accentColor = eventDetailsState.customization.titleColor,
                locationMarkerCoords = marker,
                onExhibitorSelected = { openExhibitor(it) }
            )
        )
    }
}
