package com.dradavia.personifyevents.presentation.eventDetails.pages.mediaLibrary

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.presentation.eventDetails.pages.maps.*
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaLibraryPageTest {
    @Test
    fun listsTheVideosAndOpensOneInTheMediaPlayer() {
        val server = startStandIn()
        val activity = startEventScreen()
        activity.openDrawerItem("Videos")
        assertEquals(listOf("ArmBot X2 demo", "2027-02-20", "Nordlicht Cloud webinar", "2027-01-30", "Sakura One launch", "2027-02-22"),
            activity.pageView.texts())
        activity.pageView.tap("Sakura One launch")
        val player = shadowOf(DradaviaEvents.instance).nextStartedActivity
        assertEquals(ApiUrlBuilder.getStreamingVideoUrl("sakura-one-launch"), player.dataString)
        assertEquals("video/*", player.type)
        server.stop()
    }
}
