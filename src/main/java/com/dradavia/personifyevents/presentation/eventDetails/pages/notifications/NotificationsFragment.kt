/*
 * Fetches the event's notifications every time the view is created, parses the JSON body with Gson
 * into a list and passes it to NotificationsView. The view starts in its loading state. A
 * successful fetch shows the list, and a failure is logged and shows an empty list, so the page
 * does not stay in the loading state. Results are posted to the main looper before the view is
 * touched.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.notifications

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.api.IApiFetcher
import com.dradavia.personifyevents.api.notifications.model.Notification
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view.NotificationsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.notifications.view.NotificationsViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.Logger
import com.dradavia.personifyevents.utils.redux.Store
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.kodein.di.generic.instance

/**
 * The event's push notifications (Notifications/GetList); the event screen opens it after a push
 */
class NotificationsFragment : EventDetailsBaseFragment() {
    private val store: Store = F.serviceLocator!!.instance()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private val apiFetcher: IApiFetcher = F.serviceLocator!!.instance()
    private val gson: Gson = F.serviceLocator!!.instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Empty props mean a null list, which the view shows as loading.
        val view = NotificationsView(requireContext()).apply { bindView(); applyProps(NotificationsViewProps()) }
        // Posting keeps the view update on the main thread, whichever thread the fetcher calls
        // back on.
        val show = { list: List<Notification> -> Handler(Looper.getMainLooper()).post { view.applyProps(NotificationsViewProps(list)) } }
        // EventId is sent as its string form.
        apiFetcher.get(
            mapOf("EventId" to eventDetailsState.eventId.toString()), ApiUrlBuilder.getNotificationsUrl(),
            onSuccess = { _, body ->
                val list: List<Notification> = gson.fromJson(body, object : TypeToken<List<Notification>>() {}.type)
                show(list)
            },
            onFail = { _, e ->
                Logger.logError(e)
                show(emptyList())
            }
        )
        return view
    }

    override fun onStart() {
        super.onStart()
        hideSearch()
    }
}
