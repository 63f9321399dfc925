/*
 * Shows a speaker's sessions as a vertical list. It turns each session into one row with its own
 * tap callback and hands the rows to SpeakerSessionsAdapter.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList.SpeakerSessionItemProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList.SpeakerSessionsAdapter
import com.dradavia.personifyevents.presentation.eventDetails.pages.speakerDetails.view.sessionList.SpeakerSessionsAdapterProps

class SpeakerSessionsView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs), ICustomView<SpeakerSessionsViewProps> {
    private val sessionsAdapter = SpeakerSessionsAdapter()

    /**
     * Must be called before applyProps has any visible effect, because it attaches the layout
     * manager and the adapter.
     */
    override fun bindView() {
        layoutManager = LinearLayoutManager(context)
        adapter = sessionsAdapter
    }

    /**
     * Null sessions show as an empty list. Each row's callback captures its own session. If
     * onSelectSession is null, a tap does nothing.
     */
    override fun applyProps(newProps: SpeakerSessionsViewProps) =
        sessionsAdapter.applyProps(SpeakerSessionsAdapterProps(newProps.sessions.orEmpty().map { session ->
            SpeakerSessionItemProps(session) { newProps.onSelectSession?.invoke(session) }
        }))
}
