/*
 * Opens the floor plans from the drawer after marking exhibitor 1002 as favourite through an
 * action dispatch. It then checks a hall's booth layer: the labels, which booth has the favourite
 * colour, a one-finger drag, a two-finger pinch and relabelling at the larger scale. It also
 * checks the reset button and a booth tap that opens exhibitor details. All touches are synthetic
 * MotionEvents built by touch in PageTestSupport.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.maps

import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsAction
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorPref
import com.dradavia.personifyevents.startStandIn
import com.dradavia.personifyevents.store
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MapsPageTest {
    @Test
    fun floorMapShowsBoothsPansZoomsResetsAndOpensTheTappedExhibitor() {
        val server = startStandIn()
        val activity = startEventScreen()
        ActionDispatcher.emit(ExhibitorsAction.EXHIBITOR_PREF_UPDATE, ExhibitorPref(6373, null, 1002, true, false))
        waitUntil { store.obtainState<ExhibitorsState>().exhibitors?.firstOrNull { it.id == 1002 }?.isFavorite == true }

        activity.openDrawerItem("Floor Plans")
        assertEquals(listOf("Hall A", "Hall B"), activity.pageView.texts())
        activity.pageView.tap("Hall A")
        assertEquals(R.id.a_event_details_nav_map_details, activity.page)
        assertEquals("Hall A", activity.toolbar.title)
        val content = activity.findViewById<View>(R.id.a_event_details_f_maps_view_content_container)
        waitUntil { content.isShown }
        val booths = activity.findViewById<ViewGroup>(R.id.a_event_details_f_maps_view_booths_container)
        // Booth labels come in child order, only from shown views.
        assertEquals(listOf("A101", "A105", "A110", "A112", "A120"), booths.texts())
        val favorite = ContextCompat.getColor(activity, R.color.booth_favorite_background)
        // Collects the indices of booths whose background equals the favourite colour; only index
        // 1, A105, has it.
        assertEquals(listOf(1), booths.children.withIndex().filter { (it.value.background as ColorDrawable).color == favorite }.map { it.index }.toList())

        val layers = activity.findViewById<View>(R.id.a_event_details_f_maps_view_map_layers_container)
        // Drag from (400, 600) to (460, 640): dx = 60, dy = 40.
        content.touch(MotionEvent.ACTION_DOWN, 400f, 600f)
        content.touch(MotionEvent.ACTION_MOVE, 460f, 640f)
        content.touch(MotionEvent.ACTION_UP, 460f, 640f)
        // At scale 1 the layers move by exactly the finger's travel, to x 60 and y 40.
        assertEquals(60f to 40f, layers.x to layers.y)

        content.touch(MotionEvent.ACTION_DOWN, 100f, 600f)
        // Pointer 1 goes down at (500, 600) with its index shifted into the action; the fingers
        // span 400 around x = 300.
        content.touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 600f, 500f, 600f)
        // the detector starts on the first move (factor 1), then averages its factors: 1, 1 * 1.5, 1.5 * 5 / 3
        for (span in listOf(480f, 960f, 1920f)) content.touch(MotionEvent.ACTION_MOVE, 300 - span / 2, 600f, 300 + span / 2, 600f)
        // The layers' scale is checked within 0.01 of 2.5.
        assertEquals(2.5f, layers.scaleX, 0.01f)
        Thread.sleep(150) // booths are relabelled at most every 100 ms
        // Pointers at -660 and 1260 span 1920 around x = 300 again; this move comes after the 100
        // ms limit, so labels are redrawn.
        content.touch(MotionEvent.ACTION_MOVE, -660f, 600f, 1260f, 600f)
        // At this scale a booth label also holds the exhibitor's name on a second line.
        waitUntil { "A105\nBlue Harbor Logistics" in booths.texts() }

        activity.findViewById<View>(R.id.a_event_details_f_map_details_view_floating_button).performClick()
        // Polls until the scale is 1 and x is 0.
        waitUntil { layers.scaleX == 1f && layers.x == 0f }

        // A down and up at (10, 10) in the first booth's own coordinates count as a tap.
        val booth = booths.getChildAt(0)
        booth.touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        booth.touch(MotionEvent.ACTION_UP, 10f, 10f)
        assertEquals(R.id.a_event_details_nav_exhibitor_details, activity.page)
        // The first booth opens exhibitor details with ExhibitorId 1001 in its arguments.
        assertEquals(1001, activity.pageArgs?.getInt("ExhibitorId"))
        server.stop()
    }
}
