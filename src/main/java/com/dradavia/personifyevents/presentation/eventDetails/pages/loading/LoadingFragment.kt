package com.dradavia.personifyevents.presentation.eventDetails.pages.loading

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationState
import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import androidx.fragment.app.Fragment
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

/**
 * The full-screen page shown while the event is set up (the graph's start destination). Once the event's settings,
 * interfaces, messages and pages are loaded, it has the activity open the event's default page, once per set-up.
 * A plain Fragment: as the start destination it is attached while the activity's layout is still being inflated.
 */
class LoadingFragment : Fragment() {
    private val store: Store = F.serviceLocator!!.instance()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private val navigationState: NavigationState = store.obtainState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.a_event_details_f_loading, container, false)

    override fun onStart() {
        super.onStart()
        eventDetailsState.subscribe(::updateView)
        navigationState.subscribe(::updateView)
        updateView()
    }

    override fun onStop() {
        super.onStop()
        eventDetailsState.unsubscribe(::updateView)
        navigationState.unsubscribe(::updateView)
    }

    private fun updateView(key: IStateKey? = null) {
        val pages = navigationState.pages ?: return
        val isSetUp = with(eventDetailsState) { eventId != null && settings != null && interfaces != null && messages != null }
        if (!isSetUp || pages === openedFor) return
        openedFor = pages
        // Posted, so that every subscriber sees this change first: the activity resets its graph to this page
        // whenever the pages change, and the graph may show this page again afterwards
        val activity = requireActivity() as EventDetailsActivity
        Handler(Looper.getMainLooper()).post { if (!activity.isFinishing) activity.setDefaultPage() }
    }

    private companion object {
        // The pages of the set-up whose default page has been opened
        var openedFor: List<NavigationItem>? = null
    }
}
