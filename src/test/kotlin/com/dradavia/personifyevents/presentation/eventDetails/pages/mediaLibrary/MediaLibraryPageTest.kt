/*
 * Opens the Videos page from the drawer and checks each row's title and date text. It waits until
 * every row image is a loaded bitmap, then compares the model URL each image recorded with
 * ApiUrlBuilder's screenshot URL at size 480. A tap on one row must start an intent for that
 * video's streaming URL with a video type.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mediaLibrary

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.presentation.eventDetails.pages.maps.*
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaLibraryPageTest {
    @Test
    fun listsTheVideosWithTheirScreenshotsAndOpensOneInTheMediaPlayer() {
        val server = startStandIn()
        val activity = startEventScreen()
        activity.openDrawerItem("Videos")
        assertEquals(listOf("ArmBot X2 demo", "2027-02-20", "Nordlicht Cloud webinar", "2027-01-30", "Sakura One launch", "2027-02-22"),
            activity.pageView.texts())
        // each row shows its video's screenshot, fetched from the stand-in
        val list = activity.findViewById<RecyclerView>(R.id.simple_list)
        // Reads only the rows currently laid out as children of the list.
        val images = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.simple_list_item_image) }
        // Calling idle inside the predicate keeps the main looper running while polling, so image
        // callbacks can land.
        waitUntil { idle(); images.all { it.drawable is BitmapDrawable } }
        // The Regex pulls the "[model=...," fragment out of the view-target tag's text, and the
        // expected list is built in the same form; a missing fragment gives null.
        assertEquals(listOf("acme-armbot-demo", "nordlicht-webinar", "sakura-one-launch").map { "[model=${ApiUrlBuilder.getStreamingVideoScreenshotUrl(it, 480)}," },
            images.map { Regex("\\[model=[^,]*,").find(it.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString())?.value })
        activity.pageView.tap("Sakura One launch")
        // The intent the tap started, taken from the application's shadow.
        val player = shadowOf(DradaviaEvents.instance).nextStartedActivity
        assertEquals(ApiUrlBuilder.getStreamingVideoUrl("sakura-one-launch"), player.dataString)
        assertEquals("video/*", player.type)
        server.stop()
    }
}
