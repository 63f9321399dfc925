/*
 * Two helpers shared by the speaker pages. loadSpeakers reads every speaker row from the event
 * database on an IO thread and hands the result back on the UI thread. showSpeaker writes one
 * speaker's name, details and photo into a view that uses the speaker row ids.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.business.error.ErrorAction
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.database.eventData.speakers.SpeakerItem
import com.dradavia.personifyevents.error.DbError
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

/** Reads the event's speaker rows (one per speaker and session) off the main thread, then calls [onLoaded] on it */
fun EventDetailsBaseFragment.loadSpeakers(onLoaded: (List<SpeakerItem>) -> Unit) {
    // Resolved on the calling thread, before the background work starts.
    val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
    // Runs in GlobalScope, so the read is not tied to the fragment's lifecycle.
    GlobalScope.launch(Dispatchers.IO) {
        val rows = try {
            eventDbStore.speakers.findAll()
        } catch (e: Exception) {
            ActionDispatcher.emit(ErrorAction.SEND_ERROR, DbError(this@loadSpeakers, e.message ?: "", "Couldn't obtain speakers"))
            listOf()
        }
        // Switches back to the main thread, because onLoaded touches views.
        rootActivity.runOnUiThread { onLoaded(rows) }
    }
}

/** Fills a speaker row (a_event_details_f_speakers_list_item): photo, full name, title and company */
fun View.showSpeaker(speaker: SpeakerItem) {
    // A blank or null suffix adds nothing. Otherwise it is appended after a comma.
    val suffix = speaker.suffix?.takeIf { it.isNotBlank() }?.let { ", $it" } ?: ""
    // Blank parts are dropped before joining. For example, prefix "Dr.", first "Ann", middle null,
    // last "Lee" and suffix "PhD" give "Dr. Ann Lee, PhD".
    findViewById<TextView>(R.id.a_event_details_f_speakers_list_item_name).text =
        listOf(speaker.prefix, speaker.firstName, speaker.middleName, speaker.lastName).filterNot { it.isNullOrBlank() }.joinToString(" ") + suffix
    // Title and company are joined with ", ". If both are blank, the text is empty.
    findViewById<TextView>(R.id.a_event_details_f_speakers_list_item_details).text =
        listOf(speaker.title, speaker.company).filterNot { it.isNullOrBlank() }.joinToString(", ")
    val image = findViewById<ImageView>(R.id.a_event_details_f_speakers_list_item_image)
    // The photo view is hidden for a null or blank URL, and the load below is skipped in the same
    // case.
    image.visibility = if (speaker.imgUrl.isNullOrBlank()) View.GONE else View.VISIBLE
    speaker.imgUrl?.takeIf { it.isNotBlank() }?.let { F.serviceLocator!!.instance<IImageFetcherFactory>().getFetcher().load(it).into(image) }
}
