package com.dradavia.personifyevents.router

import android.content.Intent
import android.net.Uri
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    @Test
    fun opensLinksInTheBrowserAndVideosInTheMediaPlayer() {
        val page = Uri.parse("https://www.eventhub.example/expo")
        val video = Uri.parse("http://127.0.0.1/videos/v1/play.mp4")
        ActionDispatcher.emit(RouteAction.EXTERNAL_ROUTE_TO_BROWSER, page)
        ActionDispatcher.emit(RouteAction.EXTERNAL_ROUTE_TO_MEDIA_PLAYER, video)
        // emit queues the actions, so nothing starts until the main looper runs.
        ShadowLooper.idleMainLooper()

        val app = shadowOf(DradaviaEvents.instance)
        listOf(video to "video/*", page to null).forEach { (uri, type) ->
            val intent = app.nextStartedActivity
            // Only the NEW_TASK bit of the flags is compared, and the page intent has no type.
            assertEquals(listOf(Intent.ACTION_VIEW, uri, type, Intent.FLAG_ACTIVITY_NEW_TASK),
                listOf(intent.action, intent.data, intent.type, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
