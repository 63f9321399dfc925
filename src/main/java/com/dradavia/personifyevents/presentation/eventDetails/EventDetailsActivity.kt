/*
 * Hosts the screens of one event: a navigation drawer built from the pages held in the shared
 * store, plus a NavController graph whose start destination changes as setup moves forward.
 * onCreate binds the views and enters fullscreen. It then starts a Branch session, and the session
 * callback resolves the event id and either dispatches SETUP_EVENT or falls back to the event
 * list. While the activity is resumed, store changes arrive in updateView as state keys. Each key
 * refreshes one area: customization, the error alert, the rebuilt menu, the checked-item tint or
 * the nav header. When setDefaultPage is called, it leaves fullscreen and picks either the login
 * page or the first menu page as the start destination. It also handles notification redirects,
 * the drawer opening, shortcut pinning and the notification permission. Navigation history and the
 * current nav id live in NavigationState and change only through ActionDispatcher actions.
 */
package com.dradavia.personifyevents.presentation.eventDetails

import android.Manifest
import android.graphics.Bitmap
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.api.ad.model.AdBanner
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.business.analytics.AnalyticsAction
import com.dradavia.personifyevents.business.appSettings.AppSettingsAction
import com.dradavia.personifyevents.business.error.ErrorAction
import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.EventDetailsStateKey
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationAction
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationHelper
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationState
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationStateKey
import com.dradavia.personifyevents.business.events.EventsState
import com.dradavia.personifyevents.business.events.model.EventsHelper
import com.dradavia.personifyevents.constants.AppConstants
import com.dradavia.personifyevents.database.eventData.interfaces.InterfaceType
import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import com.dradavia.personifyevents.database.eventData.navigation.NavigationPageType
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.error.AppError
import com.dradavia.personifyevents.presentation.analytics.AnalyticEvent
import com.dradavia.personifyevents.presentation.components.navHeader.NavHeader
import com.dradavia.personifyevents.presentation.components.navHeader.NavHeaderProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.ExhibitorDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.nativeContent.NativeContentFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.SessionDetailsFragment
import com.dradavia.personifyevents.presentation.events.EventListActivity
import com.dradavia.personifyevents.router.RouteAction
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.IDradaviaSharedPreference
import com.dradavia.personifyevents.utils.IconsHelper
import com.dradavia.personifyevents.utils.JsonHelper
import com.dradavia.personifyevents.utils.notifications.local.LocalNotificationModel
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Logger
import com.dradavia.personifyevents.utils.redux.Store
import com.dradavia.personifyevents.utils.setColor
import com.dradavia.personifyevents.utils.setCursorDrawable
import com.lanreren.appformembers.Presentation.Components.AlertDialog

import io.branch.referral.Branch
import io.branch.referral.BranchError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.kodein.di.generic.instance

class EventDetailsActivity : AppCompatActivity() {
    /**
     * Argument key under which activatePage passes the resolved page nav id (or -1) to the
     * destination it opens.
     */
    enum class BundleKey(val key: String) {
        NavId("navId")
    }

    /**
     * Id is read from Branch link properties, a custom-scheme query parameter and the intent
     * extra, and it is written back into the pinned-shortcut intent. The other keys mark
     * notification launches.
     */
    enum class IntentKey(val key: String) {
        Id("eventid"),
        LocalNotificationModel("LocalNotificationModel"),
        RemoteNotificationModel("RemoteNotificationModel"),
        GoogleMessageId("google.message_id")
    }

    /**
     * Assigned only in configureNavigationView, so onSupportNavigateUp needs that method to have
     * run first.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    //region deps
    private val store: Store = F.serviceLocator!!.instance()
    /**
     * These states are resolved while the activity is constructed. If the store has no reducer for
     * a class, construction throws and the activity never starts.
     */
    private val eventDetailsState: EventDetailsState = store.reducers[EventDetailsState::class]?.obtainState() as EventDetailsState? ?: throw Exception("can't find state")
    private val navigationState: NavigationState = store.reducers[NavigationState::class]?.obtainState() as NavigationState? ?: throw Exception("can't find state")
    private val eventsState: EventsState = store.reducers[EventsState::class]?.obtainState() as EventsState? ?: throw Exception("can't find state")
    private val sharedPreference: IDradaviaSharedPreference = F.serviceLocator!!.instance()
    private val fetcherFactory: IImageFetcherFactory = F.serviceLocator!!.instance()
    /**
     * One request manager serves both the custom menu icons and the shortcut icon.
     */
    private val fetcher: RequestManager = fetcherFactory.getFetcher()
    private val serializer: Gson = F.serviceLocator!!.instance()
    //endregion

    //region ui
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navHeader: NavHeader
    private lateinit var alert: AlertDialog
    /**
     * Assigned by bindToolbar during onCreate. Reading these views earlier throws because they are
     * lateinit.
     */
    lateinit var toolbar: Toolbar
    lateinit var navView: NavigationView
    lateinit var navController: NavController
    lateinit var appBarLayout: AppBarLayout
    lateinit var tabLayout: TabLayout
    lateinit var searchView: SearchView
    lateinit var searchIcon: ImageView
    lateinit var searchCloseIcon: ImageView
    lateinit var searchText: EditText
    //endregion

    private val eventIdDefault = -1
    /**
     * Stays at -1 until the Branch callback resolves a value. setupEventContext treats -1 as "no
     * event" and opens the event list.
     */
    var eventId = eventIdDefault
    /**
     * Filled by createShortcut from the events list; it is used only as the shortcut icon URL.
     */
    private var eventIconUrl: String = ""
    /**
     * Taken from the OpenNavDrawer setting in updateSettings and read by setDefaultPage to open
     * the drawer once the pages are shown.
     */
    private var openMenuOnStart = false

    //region branch io vars
    private var linkProperties: JSONObject? = null
    //endregion

    private var hasNotificationPermissionGranted = false

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires. The result is only stored.
     */
    private val notificationPermissionLauncher : ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            hasNotificationPermissionGranted = isGranted
        }

    //region deep links/branch io
    private fun isBranchIoDeepLink() = intent?.data?.host == getString(R.string.branch_host)

    /**
     * A link counts as custom by its scheme alone. When a link matches both checks,
     * setupExtRedirects and setupEventContext test the Branch host first.
     */
    private fun isCustomDeepLink() = intent?.data?.scheme == getString(R.string.branch_schema)

    //endregion
    //region android lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.EventDetailsDefaultTheme)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.a_event_details)
        bindView()
        // The toolbar stays hidden until setDefaultPage calls fullscreenMode(false).
        fullscreenMode(true)

        // The event id is resolved asynchronously in the Branch callback, so nothing
        // event-specific is set up here.
        setupExtRedirects()
    }

    /**
     * Rather than reusing the current event state, the activity finishes and restarts with the new
     * intent, so onCreate repeats the full deep link and event id resolution.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        finish()
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Called with no key, updateView only logs. The subscriptions below deliver the real keys.
        updateView()
        eventDetailsState.subscribe(::updateView)
        navigationState.subscribe(::updateView)
    }

    override fun onStop() {
        super.onStop()
        // Removed in onStop so a stopped activity no longer touches its views on store changes.
        eventDetailsState.unsubscribe(::updateView)
        navigationState.unsubscribe(::updateView)
    }

    /**
     * Back pops one entry from the navigation history and makes the last remaining entry current
     * before the default back handling runs. The actions are sent with emitSync so that navHistory
     * is read after they are dispatched.
     */
    override fun onBackPressed() {
        val isPremium = AppConstants.isEventPremium
        if(isPremium){
            ActionDispatcher.emitSync(NavigationAction.REMOVE_NAV_ID_FROM_HISTORY)
            if (navigationState.navHistory.isNotEmpty()) {
                ActionDispatcher.emitSync(NavigationAction.SET_CURRENT_NAV_ID, navigationState.navHistory.last())
            }
            super.onBackPressed()
        }
        else if(!isPremium){
            // For non-premium events, back from the graph's start destination leaves the event and
            // opens the event list instead of popping.
            val startDestination = navController.graph.startDestination
            val currentDestination = navController.currentDestination
            if (currentDestination != null && startDestination == currentDestination.id) {
                activateEventsPage()
            } else {
                ActionDispatcher.emitSync(NavigationAction.REMOVE_NAV_ID_FROM_HISTORY)
                if (navigationState.navHistory.isNotEmpty()) {
                    ActionDispatcher.emitSync(
                        NavigationAction.SET_CURRENT_NAV_ID,
                        navigationState.navHistory.last()
                    )
                }
                super.onBackPressed()
            }
        }
    }
    //endregion

    override fun onCreateOptionsMenu(menu: Menu) = true

    override fun onSupportNavigateUp(): Boolean {
        // With a drawer in the configuration, navigateUp opens the drawer at top-level
        // destinations and pops elsewhere. If it does nothing, the default handling runs.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Lets a page re-tint the menu after it becomes active, so the checked item matches
     * currentNavId.
     */
    fun onPageActivated() {
        updateMenuItemsAppearance()
    }

    /**
     * Closes the drawer and maps the destination id to a page nav id using the current pages and
     * the bundle. Found ids are added to history and made current. Otherwise the current nav id is
     * added again, so each navigation leaves one history entry for onBackPressed to remove.
     */
    fun activatePage(id: Int, bundle: Bundle? = null) {
        drawerLayout.closeDrawers()
        val pageNavId = NavigationHelper.getPageNavId(id, navigationState.pages, bundle)
        if (pageNavId != null) {
            ActionDispatcher.emit(NavigationAction.ADD_NAV_ID_TO_HISTORY, pageNavId)
            ActionDispatcher.emit(NavigationAction.SET_CURRENT_NAV_ID, pageNavId)
        } else {
            ActionDispatcher.emit(
                NavigationAction.ADD_NAV_ID_TO_HISTORY,
                navigationState.currentNavId
            )
        }

        // The caller's arguments are copied and the nav id is added. For example, a
        // session-details call with SessionId 5 and no matching page yields SessionId 5 and navId
        // -1.
        val params = Bundle()
        if (bundle != null) params.putAll(bundle)
        params.putInt(BundleKey.NavId.key, pageNavId ?: -1)
        navController.navigate(id, params)
    }

    /**
     * Records 0 in history instead of a page nav id and navigates without adding a navId argument.
     */
    fun activateForgotPassword(id: Int, bundle: Bundle? = null) {
        ActionDispatcher.emit(NavigationAction.ADD_NAV_ID_TO_HISTORY, 0)
        navController.navigate(id, bundle)
    }

    /**
     * Login counts as done when preferences hold a key equal to the event id's string. If login is
     * required and that key is missing, only the start destination changes to the login page and
     * all menu setup below is skipped.
     */
    fun setDefaultPage() {
        fullscreenMode(false)

        val isLoggedIn = sharedPreference.contains("${eventDetailsState.eventId}")
        if (eventDetailsState.requireLogin && !isLoggedIn) {
            val navGraph = navController.graph
            navGraph.setStartDestination(R.id.a_event_details_all_login)
            navController.graph = navGraph
        } else {
            updateNavigation()
            showNavHeader()
            updateNavHeader()

            // A null or empty filtered list falls back to the placeholder page for "no available
            // pages".
            val filteredPages = NavigationHelper.filterMenuItems(navigationState.pages)
            val defaultPageMenuItemId = if (filteredPages.isNullOrEmpty()) {
                NavigationHelper.noAvailablePagesPage.navId
            } else {
                filteredPages.first().navId
            }

            // The menu item id is mapped to a graph destination, and the logged-in flag is passed
            // to the mapping.
            val navId = NavigationHelper.getNavIdByMenuItemId(
                    defaultPageMenuItemId,
                    filteredPages ?: emptyList(),
                    sharedPreference.contains("$eventId")
            )

            val navGraph = navController.graph
            navGraph.setStartDestination(navId)
            // Setting the graph again makes the NavController navigate to the new start
            // destination.
            navController.graph = navGraph

            // Runs after the graph reset so the notification pages are stacked above the start
            // page instead of being replaced by it.
            checkNotificationRedirect()

            // Opening is posted 250 ms later rather than done at once.
            if(openMenuOnStart) drawerLayout.postDelayed({ drawerLayout.openDrawer(GravityCompat.START) }, 250L)

            createShortCutForEvent()

            requestPermission()
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33. Below that the flag is set to
     * true without asking.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }else {
            hasNotificationPermissionGranted = true
        }
    }

    /**
     * The event context and selected event are cleared synchronously before navigating, so the
     * event list opens without the current event. showSplash becomes the list's ShowLoading
     * argument.
     */
    private fun activateEventsPage(showSplash: Boolean = false) {
        drawerLayout.closeDrawers()
        ActionDispatcher.emitSync(EventDetailsAction.CLEAN_EVENT_CONTEXT)
        ActionDispatcher.emitSync(AppSettingsAction.REMOVE_SELECTED_EVENT)
        navController.navigate(R.id.nav_a_events, bundleOf(EventListActivity.IntentKey.ShowLoading.key to showSplash))
    }

    /**
     * Hides the toolbar and system bars with window flags on true, and restores both on false.
     */
    private fun fullscreenMode(on: Boolean) {
        if (on) {
            toolbar.visibility = View.GONE
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (!on) {
            toolbar.visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * Resolves the event id through a Branch session. A 1000 ms delayed error report is posted
     * first and cancelled by the callback, so the error is sent only if Branch has not answered
     * within a second. Resolution order: premium builds use AppConstants.eventId; Branch links use
     * the lower-cased eventid property; custom links use the eventid query parameter; anything
     * else uses the intent extra. Each missing value becomes -1.
     */
    private fun setupExtRedirects() {
        val handler = Handler()
        handler.postDelayed({ ActionDispatcher.emit(ErrorAction.SEND_ERROR, AppError("Wrong Branch.io initialization parameters. Check Branch.io parameters in customization.xml")) }, 1000L)
        Branch.sessionBuilder(this).withCallback { props: JSONObject?, err: BranchError? ->
            handler.removeCallbacksAndMessages(null)
            Logger.logMsg(this, "props: $props err: $err")
            // Keys are lower-cased so the property matches IntentKey.Id. A null props value
            // becomes an empty object, so linkProperties is set whenever this callback runs.
            linkProperties = JsonHelper.convertAllKeysToLowerCase(props ?: JSONObject())
            val linkEventId = (if (AppConstants.isEventPremium) {
                AppConstants.eventId
            } else {
                (if(isBranchIoDeepLink()) {
                    if (linkProperties?.has(IntentKey.Id.key) ?: false) {
                        linkProperties?.getInt(IntentKey.Id.key) ?: eventIdDefault
                    } else {
                        eventIdDefault
                    }
                }else if (isCustomDeepLink()){
                    // A custom-scheme link with eventid=42 in its query yields 42. A missing
                    // parameter gives -1, and a non-numeric value makes toInt throw inside the
                    // callback.
                    intent.data?.getQueryParameter(IntentKey.Id.key)?.toInt() ?: eventIdDefault
                }else{
                    intent.getIntExtra(IntentKey.Id.key, eventIdDefault)
                })
            })
            eventId = linkEventId
            setupEventContext()
        }.withData(intent?.data).init()
    }

    /**
     * A resolved id dispatches SETUP_EVENT synchronously, while -1 opens the event list with the
     * loading splash. For Branch links, setup waits until link properties exist.
     */
    private fun setupEventContext() {
        Logger.logMsg(this, "setupEventContext EVENT_ID $eventId")
        val setup = { id: Int ->
            if (id != eventIdDefault) {
                ActionDispatcher.emitSync(EventDetailsAction.SETUP_EVENT, eventId)
            } else {
                activateEventsPage(true)
            }

        }
        if (isCustomDeepLink()) {
            setup(eventId)
        } else if(isBranchIoDeepLink()){
            if (linkProperties != null) setup(eventId)
        }else{
            setup(eventId)
        }
    }

    /**
     * A local notification carries a Gson-serialized model. Tracks is opened before session
     * details, so both are in the back stack and history and back returns to tracks. Remote
     * notifications are recognised by either extra and open tracks and then notifications. If both
     * kinds of extras are present, both blocks run.
     */
    private fun checkNotificationRedirect() {
        val localNotificationModelJsonStr = intent.getStringExtra(IntentKey.LocalNotificationModel.key)
        localNotificationModelJsonStr?.let {
            val model = serializer.fromJson(it, LocalNotificationModel::class.java)
            NavigationHelper.getPageNavIdByPageType(model.navPageType, navigationState.pages ?: emptyList())
            activatePage(R.id.a_event_details_nav_tracks)
            activatePage(R.id.a_event_details_nav_tracks_session_details, bundleOf(SessionDetailsFragment.BundleKey.SessionId.key to model.entityId))
        }

        if (intent.hasExtra(IntentKey.GoogleMessageId.key) || intent.hasExtra(IntentKey.RemoteNotificationModel.key)) {
            activatePage(R.id.a_event_details_nav_tracks)
            activatePage(R.id.a_event_details_nav_notifications, bundleOf())
        }
    }

    //region redux
    internal fun updateView(key: IStateKey ? = null) {
        // Each state key refreshes only its own part of the screen. AD and INTERFACES both rebuild
        // the nav header, and unknown keys are only logged.
        if(key == null){
            Logger.logMsg(this, "don't know what to update")
        } else if (key == EventDetailsStateKey.SETTINGS) {
            updateSettings()
        } else if (key == EventDetailsStateKey.ERROR) {
            updateAlert()
        } else if (key == NavigationStateKey.PAGES) {
            Logger.logMsg("PAGES UPDATED", (navigationState.pages?.size ?: 0).toString())
            updateNavigation()
        } else if (key == NavigationStateKey.NAV_ID) {
            Logger.logMsg("CURRENT_NAV_ID UPDATED", navigationState.currentNavId.toString())
            updateMenuItemsAppearance()
        } else if (key == EventDetailsStateKey.AD || key == EventDetailsStateKey.INTERFACES) {
            updateNavHeader()
        } else {
            Logger.logMsg(this, "don't know what to update for $key")
        }
    }

    /**
     * The toolbar must be bound first because configureNavigationView sets up the action bar.
     * Navigation must come before the header, which is looked up inside navView.
     */
    private fun bindView() {
        bindToolbar()
        bindNavigation()
        bindAlert()
        bindNavHeader()
    }

    private fun bindToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        appBarLayout = findViewById(R.id.app_bar_layout)
        tabLayout = findViewById(R.id.tab_layout)
        searchView = findViewById(R.id.search_input)
        searchIcon = findViewById(R.id.search_button)
        searchCloseIcon = findViewById(R.id.search_close_btn)
        searchText = findViewById(R.id.search_src_text)
    }

    private fun bindNavigation() {
        navView = findViewById(R.id.event_details_nav_view)
        navView.itemIconTintList = null //show item icon without color changes
        // Applied only when the drawable resolves; otherwise the default item background stays.
        ContextCompat.getDrawable(this, R.drawable.menu_item_checked_state)?.let { navView.itemBackground = it }
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout).apply {
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {}
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                override fun onDrawerClosed(drawerView: View) {}
                // Each opening of the drawer sends one dashboard "Load" analytics event.
                override fun onDrawerOpened(drawerView: View) {
                    sendAnalyticsForDrawer()
                }
            })
        }
        // Works only after setContentView has inflated the nav host fragment.
        navController = findNavController(R.id.a_event_details_nav_host_f)
    }

    private fun sendAnalyticsForDrawer() {
        ActionDispatcher.emit(
            AnalyticsAction.TRACK_EVENT,
            AnalyticEvent("Load", "", "Dashboard", "Dashboard", "", "Dashboard", "")
        )
    }

    private fun bindAlert() {
        // The lambdas refer to alert but run only on button taps, after the assignment has
        // finished. "Try again" requests the event database again for the current eventId.
        alert = AlertDialog(this, AlertDialog.Props("Error", "Couldn't obtain database", "Cancel", "Try again", { alert.dismiss() }, {
            alert.dismiss()
            ActionDispatcher.emit(EventDetailsAction.OBTAIN_EVENT_DB, eventId)
        }))
    }

    private fun bindNavHeader() {
        navHeader = navView.getHeaderView(0).findViewById(R.id.a_event_details_nav_header)
        navHeader.bindView()
    }

    /**
     * Runs on the ERROR key. A null error leaves an already visible dialog as it is.
     */
    private fun updateAlert() {
        if (eventDetailsState.error != null)
            alert.show()
    }

    private fun updateSettings() {
        // String.toBoolean gives true only for "true", ignoring case. Any other text or a missing
        // setting leaves the drawer closed at start.
        openMenuOnStart = eventDetailsState.getSetting(EventSettingType.OpenNavDrawer)?.toBoolean() ?: false
        applyCustomization()
    }

    /**
     * The menu is cleared first. A null filtered list returns with an empty menu and no navigation
     * setup. An empty list configures navigation but adds no items. Otherwise the first page is
     * recorded in history, made current and the menu is built.
     */
    private fun updateNavigation() {
        navView.menu.clear()
        val pages = NavigationHelper.filterMenuItems(navigationState.pages) ?: return

        if (pages.isEmpty()) {
            configureNavigationView(pages)
        } else if (pages.isNotEmpty()) {
            val defaultPage = pages.first()
            val navId = defaultPage.navId
            configureNavigationView(pages)
            ActionDispatcher.emit(NavigationAction.ADD_NAV_ID_TO_HISTORY, navId)
            ActionDispatcher.emit(NavigationAction.SET_CURRENT_NAV_ID, navId)
            buildMenu(pages)
        }
    }

    /**
     * The masthead URL is built only when the event id exists and a Masthead interface has a
     * value. In every other case the header gets a null URL.
     */
    private fun updateNavHeader() {
        val url = eventDetailsState.eventId?.let { eventId ->
            eventDetailsState.interfaces?.firstOrNull { it.type == InterfaceType.Masthead }?.let { masthead ->
                masthead.value?.let { filename ->
                    GlideUrl(ApiUrlBuilder.getEventImgUrl(eventId, filename))
                }
            }
        }

        navHeader.applyProps(NavHeaderProps(eventDetailsState.ad, url) {
            ad -> onAdBannerTap(ad)
        })
    }

    /**
     * An external URL takes priority and opens in the browser. Without one, a booth id opens
     * exhibitors and then the exhibitor's details, so back returns to the list. With neither,
     * nothing happens.
     */
    internal fun onAdBannerTap(banner: AdBanner) {
        if (!banner.externalUrl.isNullOrEmpty()) {
            Uri.parse(banner.externalUrl)?.let { ActionDispatcher.emit(RouteAction.EXTERNAL_ROUTE_TO_BROWSER, it) }
        } else if (banner.boothId != null) {
            NavigationHelper.getPageNavIdByPageType(NavigationPageType.Exhibitors, navigationState.pages ?: emptyList())
            activatePage(R.id.a_event_details_nav_exhibitors)
            activatePage(R.id.a_event_details_nav_exhibitor_details, bundleOf(ExhibitorDetailsFragment.BundleKey.ExhibitorId.key to banner.boothId))
        }
    }

    /**
     * Returns early once the fragment manager is destroyed, so a torn-down activity is not
     * touched. Resetting the start destination to the loading page and reassigning the graph shows
     * that page while the menu is rebuilt.
     */
    private fun configureNavigationView(pages: List<NavigationItem>) {
        if (supportFragmentManager.isDestroyed) return
        navController.graph.also { it.setStartDestination(R.id.a_event_details_nav_loading) }.run { navController.graph = this }
        // Destinations listed here count as top level, so the toolbar shows the drawer icon for
        // them instead of an up arrow.
        appBarConfiguration = AppBarConfiguration(setOf(
                R.id.a_event_details_nav_exhibitors,
                R.id.a_event_details_nav_tracks,
                R.id.a_event_details_nav_maps,
                R.id.a_event_details_nav_speakers,
                R.id.a_event_details_nav_products,
                R.id.a_event_details_nav_native_content,
                R.id.a_event_details_nav_media_library,
                R.id.nav_a_event_details,
                R.id.nav_send,
                R.id.a_event_details_logout,
                R.id.a_event_details_all_login,
                R.id.a_event_details_nav_notifications,
                R.id.a_event_details_nav_press_releases,
                R.id.a_event_details_nav_show_specials,
        ), drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // Set after setupWithNavController so it replaces that listener, and every menu tap goes
        // through onMenuItemSelected.
        navView.setNavigationItemSelectedListener { menuItem -> onMenuItemSelected(menuItem, pages) }
        navController.addOnDestinationChangedListener { _, destination, arguments -> Logger.logMsg(this, "DestinationChanged: $destination $arguments") }
    }

    /**
     * Tapping the checked item only closes the drawer. Content pages open additionalInfo as an
     * external URI. A missing page or any other type goes through navigateTo, and returning true
     * marks the item selected.
     */
    private fun onMenuItemSelected(menuItem: MenuItem, pages: List<NavigationItem>): Boolean {
        if (menuItem.isChecked) {
            drawerLayout.closeDrawers()
        } else {
            val page = pages.firstOrNull { item -> item.navId == menuItem.itemId }
            if (page?.type == NavigationPageType.Content) {
                drawerLayout.closeDrawers()
                Uri.parse(page.additionalInfo)?.let { ActionDispatcher.emit(RouteAction.EXTERNAL_ROUTE_TO_BROWSER, it) }
            } else {
                navigateTo(menuItem, pages)
            }
        }
        return true
    }

    /**
     * Items are added to group 0 in list order, each with order 0. Non-premium events get an extra
     * events-list entry with the home icon at the end. The exclusive checkable group keeps one
     * item checked at most.
     */
    private fun buildMenu(pages: List<NavigationItem>) {
        val eventPage = NavigationHelper.eventsPage
        pages.forEach { item ->
            navView.menu.add(0, item.navId, 0, item.name).also {
                setNavItemIcon(it, item.faIcon, item.customIcon)
                it.isCheckable = true
                updateMenuItemAppearance(it)
            }
        }
        if(!AppConstants.isEventPremium) {
            navView.menu.add(0, eventPage.navId, 0, eventPage.name).also {
                setNavItemIcon(it, "fa-home")
                it.isCheckable = true
                updateMenuItemAppearance(it)
            }
        }
        navView.menu.setGroupCheckable(0, true, true)
    }

    /**
     * Re-tints every menu item from the current nav id. An empty menu is skipped.
     */
    private fun updateMenuItemsAppearance() {
        with (navView.menu) {
            if (size() > 0) {
                (0 until size()).forEach {
                    updateMenuItemAppearance(getItem(it))
                }
            }
        }
    }

    /**
     * An item is checked only when its id equals currentNavId. It is then tinted with the event's
     * theme color, or the default checked color when no theme color is set. All other items get
     * the default color.
     */
    private fun updateMenuItemAppearance(menuItem: MenuItem) {
        fun setColor(item: MenuItem, color: Int) {
            item.icon?.setColor(color)
        }

        val menuItemId = menuItem.itemId
        if (navigationState.currentNavId != null && menuItemId == navigationState.currentNavId) {
            menuItem.isChecked = true
            setColor(
                menuItem,
                eventDetailsState.customization.themeColor
                    ?: ContextCompat.getColor(this, R.color.nav_drawer_item_icon_color_checked)
            )
        } else {
            menuItem.isChecked = false
            setColor(menuItem, ContextCompat.getColor(this, R.color.nav_drawer_item_icon_color_default))
        }
    }

    /**
     * The menu item id is mapped to a destination. For native content, additionalInfo is passed as
     * the content id. For the event-details destination, it is passed as the event id. The events
     * destination leaves the event. A non-numeric additionalInfo makes toInt throw.
     */
    private fun navigateTo(menuItem: MenuItem, pages: List<NavigationItem>) {
        Logger.logMsg(this, menuItem.toString())
        val navId = NavigationHelper.getNavIdByMenuItemId(
            menuItem.itemId,
            pages,
            sharedPreference.contains("$eventId")
        )
        when (navId) {
            R.id.a_event_details_nav_native_content -> {
                val currentItem = pages.find { item ->
                    item.navId == menuItem.itemId
                }
                activatePage(navId, bundleOf(NativeContentFragment.BundleKey.ContentId.key to currentItem?.additionalInfo?.toInt()))
            }
            R.id.nav_a_event_details -> {
                val currentItem = pages.find { item ->
                    item.navId == menuItem.itemId
                }
                activatePage(navId, bundleOf(IntentKey.Id.key to currentItem?.additionalInfo?.toInt()))
            }
            R.id.nav_a_events -> {
                activateEventsPage()
            }
            else -> activatePage(navId)
        }
    }

    /**
     * A Font Awesome name wins over a custom icon. When both are empty, the item keeps no icon.
     */
    private fun setNavItemIcon(menuItem: MenuItem, faName: String, customName: String = "") {
        if (faName.isNotEmpty()) {
            setFaNavIcon(menuItem, faName)
        } else if (customName.isNotEmpty()) {
            setCustomNavIcon(menuItem, customName)
        }
    }

    /**
     * Builds the icon at size 24 from the Font Awesome name.
     */
    private fun setFaNavIcon(menuItem: MenuItem, faName: String) {
        menuItem.icon = IconsHelper.getFontAwesomeIcon(this, faName, 24, null)
    }

    /**
     * Loads the icon image asynchronously and sets it when a bitmap arrives. On failure the item
     * keeps its current icon.
     */
    private fun setCustomNavIcon(menuItem: MenuItem, customName: String) {
        val url = GlideUrl(ApiUrlBuilder.getEventImgUrl(eventId, customName))
        val listener = fetcherFactory.getBitmapCallbackHandler({
            if (it != null) {
                menuItem.icon = BitmapDrawable(resources, it)
            }
        }, { })
        fetcher.asBitmap().load(url).listener(listener).diskCacheStrategy(DiskCacheStrategy.ALL).submit()
    }
    //endregion

    private fun applyCustomization() {
        // Title and hint colors are applied only when both are set, while the theme color is
        // applied on its own. Colors that are missing leave the theme defaults in place.
        eventDetailsState.customization.run {
            if (titleColor != null && hintColor != null) {
                toolbar.navigationIcon?.setColor(titleColor)
                toolbar.setTitleTextColor(titleColor)
                toolbar.setSubtitleTextColor(titleColor)
                searchIcon.drawable.setColor(titleColor)
                searchCloseIcon.drawable.setColor(titleColor)
                searchText.setHintTextColor(hintColor)
                searchText.setTextColor(titleColor)
                searchText.setCursorDrawable(0)
                tabLayout.setTabTextColors(hintColor, titleColor)
            }
            if (themeColor != null) {
                window.statusBarColor = themeColor
                window.navigationBarColor = themeColor
                toolbar.setBackgroundColor(themeColor)
                searchView.setBackgroundColor(themeColor)
                tabLayout.setBackgroundColor(themeColor)
            }
        }
    }

    //region shortcut to event
    private fun createShortcut() {
        // Does nothing where pinning is unsupported. A failed icon load still requests the
        // shortcut, without an icon, but a successful load that returns a null bitmap requests
        // nothing.
        val eventData = eventsState.containerEvents
        eventIconUrl = EventsHelper.getEventIcon(eventId, eventData?.events)
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            val url = GlideUrl(eventIconUrl)
            val listener = fetcherFactory.getBitmapCallbackHandler({
                if (it != null)
                    requestPinShortcut(it)
            }, {
                requestPinShortcut(null)
            })
            fetcher.asBitmap().load(url).listener(listener).diskCacheStrategy(DiskCacheStrategy.ALL).submit()
        }
    }

    private fun requestPinShortcut(icon: Bitmap?) {
        // The event id serves as the shortcut id, and the launch intent carries it as the Id
        // extra.
        val shortcutBuilder = ShortcutInfoCompat.Builder(this, this.eventId.toString())
        val intent = Intent(this, EventDetailsActivity::class.java)
        intent.putExtra(IntentKey.Id.key, eventId)
        intent.putExtra("duplicate", false)
        intent.action = Intent.ACTION_MAIN
        // The list of events whose shortcut was already offered is kept in preferences, and a
        // NullPointerException while reading it counts as an empty list. For example, with ["12"]
        // stored and eventId 12, the list is saved unchanged and no pin is requested.
        val shownShortcutEventList = try{sharedPreference.getList("shownShortcutEventList")}catch (e : NullPointerException){ arrayListOf() }
        val isDisplayed = shownShortcutEventList.contains(eventId.toString())

        updateShownShortcutEventList(isDisplayed, shownShortcutEventList)

        var appName: String? = eventDetailsState.getSetting(EventSettingType.AppName)

        // True when the setting is null or blank; in either case the app's own name is used.
        if (appName?.isBlank() != false) {
            appName = getString(R.string.app_name)
        }

        // The shortcut is built and requested on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            val shortcut = shortcutBuilder
                    .setShortLabel(appName ?: "")

            if (icon != null) {
                shortcut.setIcon(IconCompat.createWithBitmap(icon))
            }

            val pinShortcutInfo = shortcut
                    .setIntent(intent)
                    .build()

            // Pinning is requested only the first time an event's shortcut is offered.
            if (!isDisplayed) {
                ShortcutManagerCompat.requestPinShortcut(this@EventDetailsActivity, pinShortcutInfo, null)
            }
        }
    }

    /**
     * Adds the current event id only when it is not already recorded, so the list holds no
     * duplicates from here, and saves it back.
     */
    private fun updateShownShortcutEventList(
            isDisplayed: Boolean,
            shownShortcutEventList: ArrayList<String>
    ) {
        if (!isDisplayed) {
            shownShortcutEventList.add(this.eventId.toString())
        }

        sharedPreference.setList("shownShortcutEventList", shownShortcutEventList)
    }

    private fun createShortCutForEvent() {
        // Shortcuts are offered only for non-premium events.
        if (!AppConstants.isEventPremium) {
            createShortcut()
        }
    }

    /**
     * Locking closed stops the drawer from being swiped open until showDrawer unlocks it.
     */
    fun hideDrawer(){
        drawerLayout.closeDrawers()
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun showDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }
    fun hideNavHeader(){
        navHeader.visibility = View.GONE
    }

    fun showNavHeader(){
        navHeader.visibility = View.VISIBLE
    }
    //endregion
}
