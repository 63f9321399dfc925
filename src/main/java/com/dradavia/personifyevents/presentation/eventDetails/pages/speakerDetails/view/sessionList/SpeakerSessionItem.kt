/*
 * Shows one session row in a RecyclerView, filling its title, date, time and room views. The four
 * TextViews are looked up once when the holder is built and reused each time applyProps rebinds
 * the row, so each optional field sets both its text and its visibility.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.ICustomView

class SpeakerSessionItem(
    private var context: Context,
    itemLayout: View
) : RecyclerView.ViewHolder(itemLayout), ICustomView<SpeakerSessionItemProps> {

    /**
     * Starts empty and is replaced on each applyProps; the click listener reads it when the click
     * happens, so it always uses the latest props.
     */
    private var props = SpeakerSessionItemProps()

    private val titleTextView =
        itemLayout.findViewById<TextView>(R.id.speaker_session_title)

    private val dateTextView =
        itemLayout.findViewById<TextView>(R.id.speaker_session_date)

    private val timeTextView =
        itemLayout.findViewById<TextView>(R.id.speaker_session_time)

    private val roomTextView =
        itemLayout.findViewById<TextView>(R.id.speaker_session_room)

    override fun bindView() {}

    override fun applyProps(newProps: SpeakerSessionItemProps) {
        this.props = newProps

        this.titleTextView.text = this.props.session?.title
        this.showDate(this.props.session)
        this.showTime(this.props.session)
        this.showRoom(this.props.session)

        // A new listener is set on each bind; a null onSelected makes the click do nothing.
        this.itemView.setOnClickListener {
            this.props.onSelected?.let {
                it()
            }
        }
    }

    private fun showDate(model: Session?) {
        // Shown only for a non-null, non-empty date; VISIBLE is set again because a recycled row
        // may have been hidden by an earlier session.
        if (!model?.sessionDate.isNullOrEmpty()) {
            this.dateTextView.text = model?.sessionDate
            this.dateTextView.visibility = View.VISIBLE
        } else {
            this.dateTextView.visibility = View.GONE
        }
    }

    private fun showTime(model: Session?) {
        // Needs both ends: start 10:00 and end 11:00 give "10:00 - 11:00"; if either is missing
        // the whole time line is hidden.
        if (!model?.startTime.isNullOrEmpty() && !model?.endTime.isNullOrEmpty()) {
            val timeText = "${model?.startTime} - ${model?.endTime}"
            this.timeTextView.text = timeText
            this.timeTextView.visibility = View.VISIBLE
        } else {
            this.timeTextView.visibility = View.GONE
        }
    }

    private fun showRoom(model: Session?) {
        if (!model?.roomNumber.isNullOrEmpty()) {
            // The label comes from the room string resource, so room 204 shows as that label, a
            // colon and 204.
            val roomText = "${this.context.resources.getString(R.string.room)}: ${model?.roomNumber}"
            this.roomTextView.text = roomText
            this.roomTextView.visibility = View.VISIBLE
        } else {
            this.roomTextView.visibility = View.GONE
        }
    }
}
