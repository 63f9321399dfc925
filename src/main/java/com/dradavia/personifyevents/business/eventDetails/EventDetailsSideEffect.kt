/*
 * Handles event-detail actions: it prepares an event's SQLite database in the cache directory,
 * loads its rows into the store through paired start and success actions, fetches ads, runs a
 * repeating sync check against the server, and subscribes to notifications. SETUP_EVENT seeds the
 * cache from a bundled asset, then setupEvent clears the old context and launches background
 * setup. SETUP_EVENT_SUCCESS starts the sync timer, and CLEAN_EVENT_CONTEXT stops it. Background
 * work runs in GlobalScope, with exception handlers that emit failure actions and pass the error
 * to handleError.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.api.IApiFetcher
import com.dradavia.personifyevents.api.ad.IAdFetcher
import com.dradavia.personifyevents.api.ad.model.AdSettings
import com.dradavia.personifyevents.api.dbUpdateFetcher.IDbUpdateFetcher
import com.dradavia.personifyevents.api.fileFetcher.IApiFileFetcher
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.appSettings.AppSettingsAction
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationAction
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.database.eventData.interfaces.InterfaceItem
import com.dradavia.personifyevents.database.eventData.message.Message
import com.dradavia.personifyevents.database.eventData.navigation.NavigationItem
import com.dradavia.personifyevents.database.eventData.settings.SettingItem
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.IFileManager
import com.dradavia.personifyevents.utils.INetworkMonitor
import com.dradavia.personifyevents.utils.IDradaviaSharedPreference
import com.dradavia.personifyevents.utils.RepeatableTimer
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.ActionDispatcher.emit
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Logger
import com.dradavia.personifyevents.utils.redux.Store

import java.io.InputStream

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.kodein.di.generic.instance

object EventDetailsSideEffect : BaseSideEffect() {

    /**
     * Every dependency is resolved from F.serviceLocator when the object is first touched, and the
     * `!!` throws if the locator has not been set yet.
     */
    internal val fileFetcher: IApiFileFetcher = F.serviceLocator!!.instance()

    internal val apiFetcher: IApiFetcher = F.serviceLocator!!.instance()

    private val adFetcher: IAdFetcher = F.serviceLocator!!.instance()

    internal val fileSystemManager: IFileManager = F.serviceLocator!!.instance()

    private val dbUpdateFetcher: IDbUpdateFetcher = F.serviceLocator!!.instance()

    internal val eventDbStore: EventDbStore = F.serviceLocator!!.instance()

    internal val appDbStore: AppDbStore = F.serviceLocator!!.instance()

    /**
     * This single timer is shared by startSync and stopSync, so starting a sync for a new event
     * goes through the same timer object.
     */
    private val syncTimer: RepeatableTimer = RepeatableTimer()

    private val networkMonitor: INetworkMonitor = F.serviceLocator!!.instance()

    private val sharedPreference: IDradaviaSharedPreference = F.serviceLocator!!.instance()

    /**
     * The meaning of data depends on the action. SETUP_EVENT and SUBSCRIBE_TO_NOTIFICATIONS cast
     * it straight to Int and throw on anything else, while OBTAIN_EVENT_DB silently ignores a
     * non-Int value.
     */
    fun route(action: IAction, data: Any?) {
        when (action) {
            EventDetailsAction.SETUP_EVENT -> {
                // The copy runs first so that a database file for this id is in the cache before
                // setup starts.
                copyPrebuiltEventDb(data as Int)
                setupEvent(data)
            }
            // obtainEventDatabase emits OBTAIN_EVENT_DB with no data, so the Int check keeps that
            // emission from starting another setup.
            EventDetailsAction.OBTAIN_EVENT_DB -> if (data is Int) setupEvent(data)
            // The event id is read from the current store state. When it is null, no sync is
            // started.
            EventDetailsAction.SETUP_EVENT_SUCCESS -> F.serviceLocator!!.instance<Store>()
                .obtainState<EventDetailsState>().eventId?.let { startSync(it) }
            EventDetailsAction.CLEAN_EVENT_CONTEXT -> stopSync()
            EventDetailsAction.SUBSCRIBE_TO_NOTIFICATIONS -> subscribeToNotifications(data as Int)
            EventDetailsAction.UNSUBSCRIBE_FROM_NOTIFICATIONS -> unsubscribeFromNotifications()
            else -> Unit
        }
    }

    fun setupEvent(eventId: Int) {
        // This is emitted synchronously so the previous event's sync timer is stopped before the
        // new id is set.
        ActionDispatcher.emitSync(EventDetailsAction.CLEAN_EVENT_CONTEXT)
        ActionDispatcher.emit(EventDetailsAction.SETUP_EVENT_ID, eventId)
        ActionDispatcher.emit(AppSettingsAction.PERSIST_SELECTED_EVENT, eventId)

        // The same handler is passed both to launch and to the closure.
        val exceptionHandler = EventDetailsSideEffectSetupEventExceptionHandler(CoroutineExceptionHandler)

        GlobalScope.launch(exceptionHandler, block = EventDetailsSideEffectSetupEventClosure(eventId, exceptionHandler))
    }

    /**
     * The default delay of 60000 is passed unchanged to the timer.
     */
    fun startSync(eventId: Int, delay: Long = 60000) {
        syncTimer.start(EventDetailsSideEffectStartSyncClosure(eventId), delay)
    }

    fun stopSync() {
        syncTimer.stop()
    }

    fun copyPrebuiltEventDb(eventId: Int) {
        // This is null when the bundled asset cannot be opened.
        val prebuiltInputStream: InputStream? = fileSystemManager.getFromAssets("event_db.sqlite")

        val fileExists = fileSystemManager.exists(
            eventId.toString(),
            "sqlite",
            DradaviaEvents.instance.cacheDir
        ) != null

        // If a cached file exists, the unused asset stream is only closed. If no cached file
        // exists and the asset is present, the asset is written to the cache; for eventId 42 that
        // uses the name "42". If both are missing, nothing happens.
        when {
            fileExists -> prebuiltInputStream?.close()
            !fileExists && prebuiltInputStream != null -> fileSystemManager.create(
                prebuiltInputStream,
                eventId.toString(),
                "sqlite",
                DradaviaEvents.instance.cacheDir
            )
        }
    }

    /**
     * This returns whatever fetchEventDb gives, which can be "" when offline with no cache. The
     * success action is emitted even in that case.
     */
    internal fun obtainEventDatabase(eventId: Int): String {
        emit(EventDetailsAction.OBTAIN_EVENT_DB)

        val filePath = fetchEventDb(eventId)

        emit(EventDetailsAction.OBTAIN_EVENT_DB_SUCCESS, filePath)

        return filePath
    }

    internal fun obtainNavigation() {
        emit(NavigationAction.OBTAIN_NAVIGATION)

        // The read runs on the caller's thread, as do obtainMessage, obtainInterfaces and
        // obtainSettings.
        val navigation: List<NavigationItem> = eventDbStore.navigation.findAll()

        emit(NavigationAction.OBTAIN_NAVIGATION_SUCCESS, navigation)
    }

    internal fun obtainMessage() {
        emit(EventDetailsAction.OBTAIN_MESSAGE)

        val message: List<Message> = eventDbStore.messages.findAll()

        emit(EventDetailsAction.OBTAIN_MESSAGE_SUCCESS, message)
    }

    internal fun obtainAd(eventId: Int) {
        emit(EventDetailsAction.OBTAIN_AD)

        // A failure emits OBTAIN_AD_FAIL and then hands the exception to handleError.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            emit(EventDetailsAction.OBTAIN_AD_FAIL)
            handleError(exception)
        }

        GlobalScope.launch(exceptionHandler) {
            val ad: AdSettings? = fetchAd(eventId)

            // A null ad is still reported as success.
            emit(EventDetailsAction.OBTAIN_AD_SUCCESS, ad)
        }
    }

    internal fun obtainInterfaces() {
        emit(EventDetailsAction.OBTAIN_INTERFACES)

        val interfaces: List<InterfaceItem> = eventDbStore.interfaces.findAll()

        emit(EventDetailsAction.OBTAIN_INTERFACES_SUCCESS, interfaces)
    }

    internal fun obtainSettings() {
        emit(EventDetailsAction.OBTAIN_SETTINGS)

        val settings: List<SettingItem> = eventDbStore.settings.findAll()

        emit(EventDetailsAction.OBTAIN_SETTINGS_SUCCESS, settings)
    }

    // Downloads the event database when online, otherwise falls back to the cached copy (or "" if none).
    private fun fetchEventDb(eventId: Int): String {
        // When online, the downloaded copy always replaces the cached file and its path is
        // returned. When offline, the existing cached path is returned, or "" if there is none.
        return when (networkMonitor.isConnected()) {
            true -> {
                // The download is made without authorization, and the stream may be null. It is
                // passed to create unchecked.
                val eventInputStream: InputStream? = fileFetcher.fetchFile(
                    url = ApiUrlBuilder.getEventDbUrl(eventId),
                    useAuthorization = false
                )

                fileSystemManager.create(
                    eventInputStream,
                    eventId.toString(),
                    "sqlite",
                    DradaviaEvents.instance.cacheDir
                )
            }
            false -> fileSystemManager.exists(
                eventId.toString(),
                "sqlite",
                DradaviaEvents.instance.cacheDir
            ) ?: ""
        }
    }

    /**
     * This is a suspend function, so it can only be called from a coroutine such as the one in
     * obtainAd.
     */
    internal suspend fun fetchAd(eventId: Int): AdSettings? {
        return adFetcher.fetchAdSettings(eventId)
    }

    internal fun reloadEventDb(eventId: Int) {
        // For eventId 42 this gives "42-tmp" and "42", which are both handed to the reload
        // closure.
        val tmpFileName = "$eventId-tmp"
        val eventDbName = eventId.toString()

        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            emit(EventDetailsAction.RELOAD_EVENT_FAIL)
            handleError(exception)
        }

        GlobalScope.launch(
            exceptionHandler,
            block = EventDetailsSideEffectReloadEventDbClosure(eventId, tmpFileName, eventDbName, exceptionHandler)
        )
    }

    // Checks the server for a newer event database than the cached one.
    internal fun syncEvent(eventId: Int) {
        // When there is no cached database, the method does nothing and no server check is made.
        val eventDbFile = fileSystemManager.exists(
            eventId.toString(),
            "sqlite",
            DradaviaEvents.instance.cacheDir
        )

        if (eventDbFile != null) {
            // The cached file's modification time is the reference point sent to the server check.
            val lastModifiedDateTime = fileSystemManager.lastModifiedDate(eventDbFile)
            val hasUpdate = dbUpdateFetcher.wasDbUpdatedSince(eventId, lastModifiedDateTime)

            Logger.logMsg(this, "Sync eventDb: hasUpdate: ", hasUpdate)

            when (hasUpdate) {
                // When an update is found, the reload closure is launched on the Main dispatcher.
                true -> GlobalScope.launch(Dispatchers.Main, block = EventDetailsSideEffectSyncEventClosure(eventId))
                false -> Unit
            }
        }
    }

    fun subscribeToNotifications(eventId: Int) {
        // Like unsubscribe, this launches its closure in GlobalScope with a dedicated exception
        // handler.
        val errorHandler = EventDetailsSideEffectSubscribeToNotificationsExceptionHandler(CoroutineExceptionHandler)

        GlobalScope.launch(errorHandler, block = EventDetailsSideEffectSubscribeToNotificationsClosure(eventId))
    }

    fun unsubscribeFromNotifications() {
        val errorHandler = EventDetailsSideEffectUnsubscribeFromNotificationsExceptionHandler(CoroutineExceptionHandler)

        GlobalScope.launch(errorHandler, block = EventDetailsSideEffectUnsubscribeFromNotificationsClosure())
    }
}
