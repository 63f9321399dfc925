/*
 * Opens an exhibitor's details page and checks its rows, logo and info HTML, then toggles Favorite
 * and Visited and follows Map It to the map page. There it checks where the booth marker is drawn
 * and in what colour, and after going back it checks the favourite star on the exhibitors list.
 * Native graphics mode lets the marker be drawn into a bitmap with real pixel colours.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
class ExhibitorDetailsTest {
    @Test
    fun showsLogoContactRowsAndInfoAndMarksFavoriteVisitedAndMapsIt() {
        val server = startStandIn()
        val app = startApp()
        app.tap("Acme Robotics")
        assertEquals(R.id.a_event_details_nav_exhibitor_details, app.pageId)
        // phone and e-mail rows are on in the sample settings, the web row off
        assertEquals(listOf("Map It", "Visited", "Favorite", "Acme Robotics", "Booth: A101", "Contact",
            "+1 408 555 0101", "sales@acme-robotics.example", "About"),
            app.texts())
        val logo = app.page.requireView().findViewById<ImageView>(R.id.exhibitor_details_view_logo)
        waitUntil { logo.drawable != null }
        // The info is loaded as HTML data with a base URL, and the shadow keeps the last such
        // call.
        val html = shadowOf(app.page.requireView().findViewById<WebView>(R.id.c_custom_web_view)).lastLoadDataWithBaseURL
        assertTrue(html.data.contains("<body><p>Collaborative robots for small factories.</p></body>"))
        // The stylesheet link is a bare relative name, resolved against that base URL.
        assertEquals("mobile.css", Regex("href=(\\S+)").find(html.data)!!.groupValues[1])

        // Each tab icon carries its drawable name as the view tag, which the waits compare with
        // the filled names.
        fun tabIcon(title: String) = app.row(title).findViewById<ImageView>(R.id.c_top_bar_tab_image).tag
        app.tap("Favorite")
        waitUntil { tabIcon("Favorite") == "ic_favorite_filled" }
        app.tap("Visited")
        waitUntil { tabIcon("Visited") == "ic_visited_filled" }
        // Both flags are set in the exhibitors state too, not only on the tab icons.
        val acme = exhibitorsState.exhibitors!!.single { it.id == 1001 }
        assertTrue(acme.isFavorite!! && acme.isVisited!!)

        app.tap("Map It")
        assertEquals(R.id.a_event_details_nav_map_details, app.pageId)
        // Map It passes the map id and the booth id as navigation arguments.
        assertEquals(1, app.navController.currentBackStackEntry!!.arguments!!.getInt("MapId"))
        // the marker stands on the booth A101 (100,100 - 250,200 on the map), red though the tab tinted its icon white
        assertEquals(1001, app.navController.currentBackStackEntry!!.arguments!!.getInt("BoothId"))
        val marker = app.page.requireView().findViewById<ImageView>(R.id.a_event_details_f_map_details_view_location_marker_img)
        waitUntil { idle(); marker.isShown }
        val map = app.page.requireView().findViewById<View>(R.id.a_event_details_f_map_details_view_map_img)
        // The marker's horizontal centre is at the booth's middle x, 175 = (100+250)/2, scaled
        // from the 1200-wide map to the view width, within 1 pixel.
        assertEquals(175f / 1200 * map.width, marker.left + marker.width / 2f, 1f)
        // The marker's bottom edge, the pin's point, is at the booth's middle y, 150 =
        // (100+200)/2, scaled from the 800-high map.
        assertEquals(150f / 800 * map.height, marker.bottom.toFloat(), 1f)
        val pin = Bitmap.createBitmap(marker.width, marker.height, Bitmap.Config.ARGB_8888).also { marker.draw(Canvas(it)) }
        // The pixel is sampled from the marker view drawn on its own, so only its tint decides the
        // colour.
        assertEquals(Color.parseColor("#E53935"), pin.getPixel(18, 10))
        app.back()
        // The first back leaves the map for the details page, and the second returns to the list.
        app.back()
        assertEquals(R.id.a_event_details_nav_exhibitors, app.pageId)
        assertTrue(app.row("Acme Robotics").findViewById<ImageView>(R.id.exhibitors_list_item_star).isSelected)
        server.stop()
    }
}
