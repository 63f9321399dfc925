/*
 * Lists only the media library items whose asset type is Video, each with its title (or empty
 * text), the date it was added and a screenshot url. Tapping a row emits a route action that
 * carries the streaming url parsed as a Uri, and playback is left to whatever handles that action.
 * The list is built from the database each time buildItems runs.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mediaLibrary

import android.net.Uri
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.business.eventDetails.mediaLibrary.MediaLibraryItemType
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListItemProps
import com.dradavia.personifyevents.router.RouteAction
import com.dradavia.personifyevents.utils.redux.ActionDispatcher

class MediaLibraryFragment : SimpleListFragment() {
    override fun buildItems() = eventDbStore.mediaLibrary.findAll()
        .filter { it.externalAssetType == MediaLibraryItemType.Video }
        .map { video ->
            // each video with its screenshot (the row's picture is 160dp wide)
            SimpleListItemProps(video.title.orEmpty(), video.dateAdded,
                ApiUrlBuilder.getStreamingVideoScreenshotUrl(video.externalAssetId, 480)) {
                // The externalAssetId builds both the screenshot url and the stream url.
                ActionDispatcher.emit(
                    RouteAction.EXTERNAL_ROUTE_TO_MEDIA_PLAYER,
                    Uri.parse(ApiUrlBuilder.getStreamingVideoUrl(video.externalAssetId))
                )
            }
        }
}
