/*
 * Shows notifications in a RecyclerView through NotificationsListAdapter, with an EmptyStateView
 * on top when there is nothing to list. The layout is inflated into this FrameLayout in init, so
 * bindView can find its children. applyProps rebuilds the adapter rows and picks the empty-state
 * text each time it is called.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps

/**
 * The list of the event's push notifications; while the list is null it says it is loading
 */
class NotificationsView(context: Context) : FrameLayout(context), ICustomView<NotificationsViewProps> {
    private lateinit var list: RecyclerView
    private lateinit var emptyState: EmptyStateView
    private val adapter = NotificationsListAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_notifications_view, this)
    }

    override fun bindView() {
        list = findViewById(R.id.a_event_details_f_notifications_view_list)
        emptyState = findViewById(R.id.a_event_details_f_notifications_view_empty_state)
        emptyState.bindView()
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun applyProps(newProps: NotificationsViewProps) {
        val notifications = newProps.notifications
        // A null list gives no rows. Each row's click passes its notification to
        // onNotificationSelected, and nothing happens when that callback is null.
        adapter.applyProps(NotificationsListAdapterProps(notifications.orEmpty().map {
            NotificationListItemProps(it) { newProps.onNotificationSelected?.invoke(it) }
        }))
        // The empty state shows for both null and empty lists; only its text tells them apart:
        // loading for null, empty for an empty list.
        emptyState.visibility = if (notifications.isNullOrEmpty()) View.VISIBLE else View.GONE
        emptyState.applyProps(EmptyStateViewProps(context.getString(
            if (notifications == null) R.string.notifications_loading else R.string.notifications_empty
        )))
    }
}
