/*
 * Draws one session row: title, time, room and favourite star. It also wires the star and the row
 * to the callbacks in the props.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.lanreren.appformembers.Utils.Extensions.formatDate

class SessionsListItem(itemView: View) : RecyclerView.ViewHolder(itemView), ICustomView<SessionsListItemProps> {
    private val title: TextView = itemView.findViewById(R.id.a_event_details_f_sessions_list_item_title)
    private val time: TextView = itemView.findViewById(R.id.a_event_details_f_sessions_list_item_time)
    private val room: TextView = itemView.findViewById(R.id.a_event_details_f_sessions_list_item_room)
    private val star: ImageView = itemView.findViewById(R.id.a_event_details_f_sessions_list_item_star)

    override fun bindView() {}

    override fun applyProps(newProps: SessionsListItemProps) {
        val session = newProps.session
        // When showDate is set, the stored "yyyy-MM-dd" date is reformatted to a weekday, month
        // and day followed by two spaces. A missing or unparsable date gives null, and the row
        // shows just the times.
        val date = if (newProps.showDate) runCatching { session.sessionDate?.formatDate("yyyy-MM-dd", "EEE, MMM d  ") }.getOrNull() else null
        title.text = session.title
        // Without a date, the text is just start and end, for example "10:00 - 11:00".
        time.text = "${date ?: ""}${session.startTime} - ${session.endTime}"
        room.text = "${itemView.resources.getString(R.string.room)}: ${session.roomNumber}"
        // The room line is hidden when the room number is null or empty.
        room.visibility = if (session.roomNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
        star.setImageResource(if (session.isFavorite) R.drawable.ic_star_filled else R.drawable.ic_star)
        // The star is tinted only when a theme colour is given.
        newProps.themeColor?.let { star.setColorFilter(it) }
        // Both listeners are set again on each bind, so a recycled row acts on its current
        // session.
        star.setOnClickListener { newProps.toggleFavorite?.invoke(session) }
        itemView.setOnClickListener { newProps.onSelectSession?.invoke(session) }
    }
}
