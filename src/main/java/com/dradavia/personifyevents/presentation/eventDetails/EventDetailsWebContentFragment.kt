/*
 * Adds link routing to event-detail pages that show web content. handleUrl classifies a URL with
 * LinkHandlingHelper.tryHandleUrl, which yields a pair of link type and payload. It then either
 * emits a RouteAction through ActionDispatcher, for the media player or the browser, or asks the
 * host EventDetailsActivity to activate an in-app page. The payload goes into a Bundle under that
 * page fragment's key. rootActivity comes from the base class, so handleUrl relies on the fragment
 * being attached.
 */
package com.dradavia.personifyevents.presentation.eventDetails

import android.net.Uri
import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.ExhibitorDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.ExhibitorsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.MapDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.pressReleaseDetails.PressReleaseDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.ProductDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.products.ProductsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.SessionDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.ShowSpecialDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.SpeakerDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakers.SpeakersFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.TracksFragment
import com.dradavia.personifyevents.router.RouteAction
import com.dradavia.personifyevents.utils.ReferrerType
import com.dradavia.personifyevents.utils.linkHandling.LinkHandlingHelper
import com.dradavia.personifyevents.utils.linkHandling.LinkHandlingType
import com.dradavia.personifyevents.utils.redux.ActionDispatcher

open class EventDetailsWebContentFragment : EventDetailsBaseFragment() {

    /**
     * Routes a link from web content to the matching page, the media player or the browser.
     */
    fun handleUrl(url: Uri, referrerType: ReferrerType?) {
        // urlResult.first picks the branch below, and urlResult.second is the payload. The
        // branches cast it to String for video, search-query and fallback links, and to Int for id
        // links.
        val urlString = url.toString()
        val urlResult = LinkHandlingHelper.tryHandleUrl(urlString)

        when (urlResult.first) {
            LinkHandlingType.StreamingVideo,
            LinkHandlingType.LibraryVideo -> {
                // If the payload is not a String, the safe cast gives null and the elvis returns
                // from handleUrl, so no media player route is emitted. Otherwise ApiUrlBuilder
                // turns it into a streaming address, which is parsed to a Uri.
                val streamUrl =
                    Uri.parse(ApiUrlBuilder.getStreamingVideoUrl(urlResult.second as? String ?: return))

                // The parsed stream Uri travels as the action's payload to whatever
                // ActionDispatcher delivers EXTERNAL_ROUTE_TO_MEDIA_PLAYER to.
                ActionDispatcher.emit(
                    RouteAction.EXTERNAL_ROUTE_TO_MEDIA_PLAYER,
                    streamUrl
                )
            }

            LinkHandlingType.Exhibitor -> {
                // The payload is cast with as?, so a payload of another type puts null under the
                // key instead of throwing; each page branch below works the same way.
                rootActivity.activatePage(
                    R.id.a_event_details_nav_exhibitor_details,
                    bundleOf(
                        ExhibitorDetailsFragment.BundleKey.ExhibitorId.key to (urlResult.second as? Int)
                    )
                )
            }

            // Query, product-id and sub-product-id links all open the same exhibitors page and
            // differ only in which bundle key carries the payload.
            LinkHandlingType.ExhibitorWithQuery -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_exhibitors,
                    bundleOf(ExhibitorsFragment.BundleKey.ExhibitorsSearchQuery.key to (urlResult.second as? String))
                )
            }

            LinkHandlingType.ExhibitorWithProductId -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_exhibitors,
                    bundleOf(
                        ExhibitorsFragment.BundleKey.ExhibitorsCategoryId.key to (urlResult.second as? Int)
                    )
                )
            }

            LinkHandlingType.ExhibitorWithSubProductId -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_exhibitors,
                    bundleOf(
                        ExhibitorsFragment.BundleKey.ExhibitorsSubCategoryId.key to (urlResult.second as? Int)
                    )
                )
            }

            LinkHandlingType.SessionDetails -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_tracks_session_details,
                    bundleOf(SessionDetailsFragment.BundleKey.SessionId.key to (urlResult.second as? Int))
                )
            }

            // Track links open the sessions destination keyed by track id, while
            // TrackAllSessionsWithQuery opens the tracks destination with a search query.
            LinkHandlingType.Track -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_sesssions,
                    bundleOf(TracksFragment.BundleKey.TrackId.key to (urlResult.second as? Int))
                )
            }

            LinkHandlingType.TrackAllSessionsWithQuery -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_tracks,
                    bundleOf(TracksFragment.BundleKey.TracksSearchQuery.key to (urlResult.second as? String))
                )
            }

            LinkHandlingType.Speakers -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_speakers,
                    bundleOf(SpeakersFragment.BundleKey.SpeakersSearchQuery.key to (urlResult.second as? String))
                )
            }

            LinkHandlingType.SpeakerDetails -> {
                // This is the only branch that forwards referrerType; a null referrerType puts a
                // null referrer into the bundle.
                rootActivity.activatePage(
                    R.id.a_event_details_nav_speaker_details,
                    bundleOf(
                        SpeakerDetailsFragment.BundleKey.SpeakerId.key to (urlResult.second as? Int),
                        SpeakerDetailsFragment.BundleKey.Referrer.key to referrerType?.getReferrer()
                    )
                )
            }

            LinkHandlingType.Products -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_products,
                    bundleOf(ProductsFragment.BundleKey.ProductsSearchQuery.key to (urlResult.second as? String))
                )
            }

            // For example, a ProductDetails result with payload 42 activates the product details
            // page with a bundle holding 42 under the ProductDetailsFragment ProductId key.
            LinkHandlingType.ProductDetails -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_product_details,
                    bundleOf(ProductDetailsFragment.BundleKey.ProductId.key to (urlResult.second as? Int))
                )
            }

            // The maps list opens with no arguments, and the payload is not read.
            LinkHandlingType.Maps -> {
                rootActivity.activatePage(R.id.a_event_details_nav_maps)
            }

            LinkHandlingType.Map -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_map_details,
                    bundleOf(MapDetailsFragment.BundleKey.MapId.key to (urlResult.second as? Int))
                )
            }

            LinkHandlingType.PressReleaseDetails -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_press_releases_details,
                    bundleOf(
                        PressReleaseDetailsFragment.BundleKey.PressReleaseId.key to (urlResult.second as? Int)
                    )
                )
            }

            LinkHandlingType.ShowSpecialDetails -> {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_show_special_details,
                    bundleOf(
                        ShowSpecialDetailsFragment.BundleKey.ShowSpecialId.key to (urlResult.second as? Int)
                    )
                )
            }

            else -> {
                // Every link type not matched above lands here, and the payload is parsed to a Uri
                // and opened in the browser; unlike the page branches, this cast is not a safe
                // cast.
                ActionDispatcher.emit(
                    RouteAction.EXTERNAL_ROUTE_TO_BROWSER,
                    Uri.parse(urlResult.second as String)
                )
            }
        }
    }
}
