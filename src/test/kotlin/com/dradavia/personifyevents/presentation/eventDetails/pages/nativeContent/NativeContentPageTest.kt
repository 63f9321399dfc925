/*
 * Opens the About the Expo page and checks that its WebView was loaded with the expected HTML as
 * data. It then calls the WebView client's shouldOverrideUrlLoading directly for three links. An
 * a2z library link starts the video's streaming URL, and an https link starts an activity with
 * that same URL. An a2z products link with a search navigates to the products page, filtered by
 * the search.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.nativeContent

import android.webkit.WebView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.presentation.eventDetails.pages.maps.*
import com.dradavia.personifyevents.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeContentPageTest {
    @Test
    fun showsItsHtmlAndRoutesLinksToPagesTheMediaPlayerAndTheBrowser() {
        val server = startStandIn()
        val activity = startEventScreen()
        activity.openDrawerItem("About the Expo")
        assertEquals(R.id.a_event_details_nav_native_content, activity.page)
        assertEquals("About the Expo", activity.toolbar.title)
        val web = shadowOf(activity.pageView.findViewById<WebView>(R.id.c_custom_web_view))
        // The HTML was passed through loadDataWithBaseURL, so its data is read from the shadow.
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<p>Three days of robotics"))

        // Calls the client itself instead of clicking inside the page, then idles so the resulting
        // navigation or start takes effect.
        fun follow(url: String) = web.webViewClient.shouldOverrideUrlLoading(activity.pageView.findViewById(R.id.c_custom_web_view), url)
            .also { idle() }
        // Each nextStartedActivity call returns the next intent started through the application.
        val started = shadowOf(DradaviaEvents.instance)
        follow("a2z://library/acme-armbot-demo")
        assertEquals(ApiUrlBuilder.getStreamingVideoUrl("acme-armbot-demo"), started.nextStartedActivity.dataString)
        follow("https://www.eventhub.example/hotels")
        assertEquals("https://www.eventhub.example/hotels", started.nextStartedActivity.dataString)
        follow("a2z://products?search=mini")
        // This link navigates inside the app instead of starting an activity.
        assertEquals(R.id.a_event_details_nav_products, activity.page)
        // The search value "mini" leaves one product and its exhibitor's name.
        assertEquals(listOf("Sakura Mini", "Sakura Devices"), activity.pageView.texts())
        server.stop()
    }
}
