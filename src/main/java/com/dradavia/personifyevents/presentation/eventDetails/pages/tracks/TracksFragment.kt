/*
 * Shows an event's tracks, all sessions and favorite sessions as ViewPager pages kept in step with
 * the host activity's TabLayout, all read from a shared redux-style Store. onAttach requests any
 * tracks or sessions not yet loaded and applies a search query passed in the arguments. Between
 * onStart and onStop, updateView is subscribed to TracksState. Each call rebuilds the adapter, the
 * tabs and every page's props from TracksHelper output filtered by the stored search query. Tab
 * clicks and page swipes both write currentTabIndex and move the other control to match. Typed
 * search text is debounced and dispatched as SET_TRACKS_SEARCH_QUERY, and updateView reads it from
 * state.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.analytics.AnalyticsAction
import com.dradavia.personifyevents.business.analytics.detail
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationHelper
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationState
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksAction
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksHelper
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksState
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksStateKey
import com.dradavia.personifyevents.business.eventDetails.tracks.model.SessionPref
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.database.eventData.tracks.Track
import com.dradavia.personifyevents.presentation.ViewPagerAdapter
import com.dradavia.personifyevents.presentation.analytics.AnalyticEvent
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsActivity
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.SessionDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsView
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView.SessionsViewWithFilters
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView.TracksView
import com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.tracksView.TracksViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.notifications.local.LocalNotificationHelper
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store

import org.kodein.di.generic.instance

class TracksFragment: EventDetailsBaseFragment() {

    /**
     * Argument keys: TrackId is written by this fragment when it opens a track's sessions page,
     * and TracksSearchQuery is read in onAttach.
     */
    enum class BundleKey(val key: String) {
        TrackId("TrackId"),
        TracksSearchQuery("TracksSearchQuery")
    }

    /**
     * Resolved when the fragment is constructed; the non-null assertion throws if the service
     * locator has not been set up by then.
     */
    private val store: Store = F.serviceLocator!!.instance()
    private val tracksState: TracksState = store.obtainState()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private val navigationState: NavigationState = store.obtainState()

    private val navId: Int
        get() = arguments?.getInt(EventDetailsActivity.BundleKey.NavId.key) ?: -1
    /**
     * Throws if the event id is null, so loadData can fail when sessions still have to be fetched
     * before an event is chosen.
     */
    private val eventId: Int
        get() = eventDetailsState.eventId!!
    /**
     * Both branches land on the All Sessions page: with tracks, page 0 is Tracks and 1 is
     * Sessions; without tracks, Sessions moves to index 0.
     */
    private var currentTabIndex: Int = if (tracksState.tracks.isNullOrEmpty()) 0 else 1

    // tracks view
    private lateinit var tracksView: TracksView

    // sessions view with filters
    private lateinit var sessionsView: SessionsViewWithFilters

    // favorite sessions view
    private lateinit var favoriteSessionsView: SessionsView

    private lateinit var viewPager: ViewPager
    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * Main-looper handler used only to debounce search, so clearing all of its callbacks cancels
     * just the pending search.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Kept across rebuilds so the sessions view gets its last picked date back each time
     * updateView recreates its props.
     */
    private var selectedDate: String = ""

    /**
     * Held so that onStop removes exactly the listener that onStart added to the shared TabLayout;
     * otherwise every restart would stack another one.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before any view exists, so it only dispatches load actions and sets state.
        loadData()
        arguments?.takeIf { it.containsKey(BundleKey.TracksSearchQuery.key) }?.apply {
            val searchQuery: String = this.getString(BundleKey.TracksSearchQuery.key) ?: ""
            search(searchQuery)
            // A query passed in the arguments forces the All Sessions page, overriding the default
            // index.
            currentTabIndex = TracksTabType.AllSessions.intValue
        }
    }

    override fun onStart() {
        super.onStart()
        // The same bound function reference is passed to unsubscribe in onStop, which lets the
        // store match the pair.
        tracksState.subscribe(::updateView)
        setupTabBar()
        setupSearch()
        // Renders the current state once without waiting for the next state change.
        updateView()
    }

    override fun onStop() {
        super.onStop()
        tracksState.unsubscribe(::updateView)
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.a_event_details_f_tracks, container, false)
        // The three page views are created here with the attached context and are reused by every
        // later adapter rebuild.
        bindView(view)
        return view
    }

    private fun bindView(root: View) {
        // initialize track view
        tracksView = TracksView(requireContext())
        tracksView.bindView()

        // initialize sessions view
        sessionsView = SessionsViewWithFilters(requireContext())
        sessionsView.bindView()

        // initialize favorite sessions view
        favoriteSessionsView = SessionsView(requireContext())
        favoriteSessionsView.bindView()

        viewPager = root.findViewById(R.id.a_event_details_f_tracks_view_pager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Selecting the matching tab makes the tab listener set the same page again, which
            // keeps the two controls in step.
            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                tabLayout.getTabAt(currentTabIndex)?.select()
                // Only sends when visible and resumed, so setCurrentItem calls made during onStart
                // do not repeat the analytics that setupTabBar already sends.
                if (isVisible && isResumed) {
                    sendAnalyticsForCurrentTab()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
    }

    private fun setupViewPagerAdapter() {
        // A new adapter is built on every update because the page count changes with whether
        // tracks exist; setCurrentItem then restores the index, since swapping adapters resets the
        // pager.
        viewPagerAdapter = ViewPagerAdapter(buildPages())
        viewPager.adapter = viewPagerAdapter
        viewPager.setCurrentItem(currentTabIndex)
    }

    private fun setupSearch() {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Only hides the keyboard: the query has already been applied by onQueryTextChange.
            override fun onQueryTextSubmit(query: String?): Boolean {
                hideSearchKeyboard()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the field applies at once and cancels any pending search. Otherwise,
                // typing "a", "ab", "abc" quickly cancels each earlier post, and only
                // search("abc") runs 400 ms after the last key.
                if (newText.isNullOrEmpty()) {
                    handler.removeCallbacksAndMessages(null)
                    search("")
                } else {
                    // debounce typing before running the search
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({search(newText)}, 400L)
                }
                // Returning false leaves SearchView's default handling in place.
                return false
            }

        })
        // Passes the stored query to the one-argument setupSearch overload after the listener is
        // attached.
        setupSearch(tracksState.tracksSearchQuery)
    }

    private fun search(query: String) {
        // Analytics go out for every applied query, including the empty string sent when the field
        // is cleared.
        sendSearchAnalytics(query)
        ActionDispatcher.emitSync(TracksAction.SET_TRACKS_SEARCH_QUERY, query)
    }

    private fun sendSearchAnalytics(query: String) {
        val event = AnalyticEvent(action = "Load", category = "SessionSearch", label = "SessionList", details = detail("SessionSearch", "Keyword", query))
        ActionDispatcher.emit(AnalyticsAction.TRACK_EVENT, event)
    }

    private fun loadData() {
        // Null means not yet loaded, while an empty list counts as loaded, so a reattach does not
        // fetch again.
        if (tracksState.tracks == null) ActionDispatcher.emit(TracksAction.OBTAIN_TRACKS)
        if (tracksState.sessions == null) ActionDispatcher.emit(TracksAction.OBTAIN_SESSIONS, eventId)
    }

    /**
     * Rebuilds adapter, tabs and page props on every call, whatever key changed; key is null on
     * the direct call from onStart.
     */
    private fun updateView(key: IStateKey? = null) {
        setupToolBar()
        setupViewPagerAdapter()
        if (!tracksState.tracks.isNullOrEmpty()) {
            // The tab set matches buildPages (three tabs with tracks, two without), so tab
            // positions equal page positions. Tabs are added unselected, and one is selected at
            // the end.
            tabLayout.removeAllTabs()
            tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.tracks_page_title)), false)
            tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.session_tab_title)), false)
            tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.favorites_tab_title)), false)
            updateTracksList()
        } else {
            tabLayout.removeAllTabs()
            tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.session_tab_title)), false)
            tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.favorites_tab_title)), false)
        }
        // Sessions that are still null are not loaded yet, so the session and favorites pages keep
        // their last props.
        if (tracksState.sessions != null) {
            updateSessionList()
            updateFavoritesList()
        }

        // When tracks change, the page count may change too, so the index is reset to the sessions
        // page. For example, if tracks go from empty to loaded, index 0 becomes 1, because a
        // Tracks page is now inserted at 0.
        if (key == TracksStateKey.TRACKS) {
            currentTabIndex = if (tracksState.tracks.isNullOrEmpty()) 0 else 1
        }
        tabLayout.getTabAt(currentTabIndex)?.select()
    }

    /**
     * Matches the localized tab titles. Any other title, including "null" from a missing tab,
     * yields an empty category.
     */
    private fun getAnalyticsEventCategory(tabTitle: String): String {
        var eventCategory = ""
        when(tabTitle){
            resources.getString(R.string.tracks_page_title) -> eventCategory = "TrackList"
            resources.getString(R.string.session_tab_title) -> eventCategory = "SessionList"
            resources.getString(R.string.favorites_tab_title) -> eventCategory = "MyItinerary"
        }
        return eventCategory
    }

    private fun sendAnalyticsForCurrentTab() {
        val tab = tabLayout.getTabAt(currentTabIndex)
        val event = AnalyticEvent(action = "Load", category = getAnalyticsEventCategory(tab?.text.toString()), details = "SessionList")
        ActionDispatcher.emit(AnalyticsAction.TRACK_EVENT, event)
    }

    private fun setupTabBar() {
        // The TabLayout belongs to the activity and is shared, so it is looked up again on each
        // start.
        tabLayout = rootActivity.findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the Tracks index.
                currentTabIndex = tab?.position ?: TracksTabType.Tracks.intValue
                viewPager.setCurrentItem(currentTabIndex)
            }

        }.also { tabSelectedListener = it })
        tabLayout.getTabAt(currentTabIndex)?.select()
        sendAnalyticsForCurrentTab()
        tabLayout.visibility = View.VISIBLE
    }

    private fun setupToolBar() {
        // Falls back to an empty page list when navigation pages are not loaded.
        rootActivity.toolbar.title = NavigationHelper.getPageNavName(navId, navigationState.pages ?: listOf())
    }

    /**
     * Order must stay Tracks, Sessions, Favorites to line up with the tabs built in updateView.
     */
    private fun buildPages(): MutableList<View> {
        return mutableListOf<View>().apply {
            if (!tracksState.tracks.isNullOrEmpty()) {
                add(tracksView)
            }
            add(sessionsView)
            add(favoriteSessionsView)
        }
    }

    private fun navigateToTrackSessions(track: Track) {
        // Clears the sessions query so the track's sessions page opens unfiltered, then passes the
        // track id under the TrackId key.
        ActionDispatcher.emit(TracksAction.SET_SESSIONS_SEARCH_QUERY, "")
        ActionDispatcher.emit(AnalyticsAction.TRACK_EVENT, AnalyticEvent(action = "Load", category = "SessionListByTracks", label = "Dashboard", details = detail("SessionList", "TrackID", track.trackId)))
        val bundle = bundleOf(BundleKey.TrackId.key to track.trackId)
        rootActivity.activatePage(R.id.a_event_details_nav_sesssions, bundle)
    }

    private fun navigateToSessionDetails(session: Session) {
        val bundle = bundleOf(SessionDetailsFragment.BundleKey.SessionId.key to session.sessionId)
        rootActivity.activatePage(R.id.a_event_details_nav_tracks_session_details, bundle)
    }

    private fun toggleSessionFavorite(session: Session) {
        if (eventDetailsState.eventId != null) {
            // Sends the negated current flag, so a favorite session is unfavorited; nothing is
            // dispatched without an event id.
            ActionDispatcher.emit(TracksAction.SESSION_PREF_UPDATE, SessionPref(eventDetailsState.eventId ?: -1, null, session.sessionId, !session.isFavorite))
        }
    }

    private fun updateTracksList() {
        tracksView.applyProps(TracksViewProps(
                TracksHelper.buildTracks(tracksState.tracks, tracksState.sessions, tracksState.tracksSearchQuery),
                tracksState.tracksSearchQuery,
                {track -> this.navigateToTrackSessions(track) },
                ::hideSearchKeyboard
        ))
    }

    private fun updateSessionList() {
        // The tracks search query also filters sessions, and the first argument to buildSessions
        // is null here and in the favorites list.
        sessionsView.applyProps(SessionsViewProps(
            TracksHelper.buildSessions(null, tracksState.tracks, tracksState.sessions, tracksState.tracksSearchQuery),
            tracksState.tracksSearchQuery,
            eventDetailsState.customization,
            {session ->
                this.navigateToSessionDetails(session)
            },
            { session ->
                this.toggleSessionFavorite(session)
                // Uses the same pre-toggle negated flag as toggleSessionFavorite, so the
                // notification is set when the session becomes a favorite.
                LocalNotificationHelper.setNotification(rootActivity, eventDetailsState.eventId!!, session, !session.isFavorite)
                            },
            ::hideSearchKeyboard,
            selectedDate,
            { date ->
                this.updateSelectedDate(date)
            }
        ))
    }

    /**
     * Only stores the date; it does not re-render, and the value is handed back on the next
     * updateSessionList.
     */
    private fun updateSelectedDate(selectedDate: String) {
        this.selectedDate = selectedDate
    }

    private fun updateFavoritesList() {
        // Same session list as the sessions page, narrowed to favorites; no date or date callback
        // is passed.
        favoriteSessionsView.applyProps(SessionsViewProps(
            TracksHelper.buildSessions(null, tracksState.tracks, tracksState.sessions, tracksState.tracksSearchQuery).filter { it.isFavorite  },
            tracksState.tracksSearchQuery,
            eventDetailsState.customization,
            {session ->
                this.navigateToSessionDetails(session)
            },
            { session ->
                this.toggleSessionFavorite(session)
                LocalNotificationHelper.setNotification(rootActivity, eventDetailsState.eventId!!, session, !session.isFavorite)
            },
            ::hideSearchKeyboard
        ))
    }

}
