/*
 * Carries out the background work for events actions. route picks a handler, each handler does its
 * work in a GlobalScope coroutine, and results come back as new actions through
 * ActionDispatcher.emit for the reducer to apply. The event list comes from the injected fetcher,
 * while recent events live in the app database. Both dependencies are resolved from
 * F.serviceLocator on first use of the object, so a null locator at that point throws.
 */
package com.dradavia.personifyevents.business.events

import com.dradavia.personifyevents.api.event.IEventListFetcher
import com.dradavia.personifyevents.api.event.model.ContainerEvents
import com.dradavia.personifyevents.business.error.ErrorAction.SEND_ERROR
import com.dradavia.personifyevents.business.events.EventsAction.EVENT_LIST_OBTAIN_FAIL
import com.dradavia.personifyevents.business.events.EventsAction.EVENT_LIST_OBTAIN_SUCCESS
import com.dradavia.personifyevents.business.events.EventsAction.RECENT_EVENT_LIST_OBTAIN_SUCCESS
import com.dradavia.personifyevents.business.events.model.RecentEvent
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.appData.RecentEvent as RecentEventDb
import com.dradavia.personifyevents.error.AppError
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

object EventsSideEffect {

    private val eventListFetcher = F.serviceLocator!!.instance<IEventListFetcher>()
    internal val appDbStore = F.serviceLocator!!.instance<AppDbStore>()

    fun route(action: IAction, data: Any?) {
        when (action) {
            EventsAction.EVENT_LIST_OBTAIN -> obtainEventsList()
            EventsAction.RECENT_EVENT_LIST_OBTAIN -> obtainRecentEvents()
            // No launch here because addEventToRecent starts its own coroutine.
            EventsAction.ADD_EVENT_TO_RECENT -> addEventToRecent(data as RecentEvent)
            // Off the main thread: it reads and writes the app database
            EventsAction.REMOVE_EVENT_FROM_RECENT -> GlobalScope.launch { removeEventFromRecent(data as Int) }
            else -> Unit
        }
    }

    fun obtainEventsList() {
        // If fetchEventsList throws, control reaches this handler instead of the success emit, so
        // the state receives the fail action and the error is reported.
        val handler = CoroutineExceptionHandler { _, e ->
            ActionDispatcher.emit(EVENT_LIST_OBTAIN_FAIL)
            handleError(e)
        }
        GlobalScope.launch(handler) {
            val eventsList = fetchEventsList()
            ActionDispatcher.emit(EVENT_LIST_OBTAIN_SUCCESS, eventsList)
        }
    }

    fun addEventToRecent(event: RecentEvent) {
        GlobalScope.launch {
            // Removing existing rows for this eventId before inserting keeps each event to a
            // single entry in the recent list.
            removeEventFromRecent(event.eventId)
            // With no open database, db is null and the insert is skipped silently.
            appDbStore.db?.recentEventDao()?.insert(
                RecentEventDb(
                    id = 0,
                    eventId = event.eventId,
                    name = event.name,
                    location = event.location,
                    startDate = event.startDate,
                    endDate = event.endDate,
                    iconUrl = event.iconUrl
                )
            )
        }
    }

    fun removeEventFromRecent(eventId: Int) {
        // Loads every row and filters in memory, then deletes matches one at a time. A null
        // database makes this a no-op. It runs on the caller's thread, so callers wrap it in a
        // coroutine.
        appDbStore.db?.let { db ->
            db.recentEventDao()
                .selectAll()
                .filter { it.eventId == eventId }
                .forEach {
                    db.recentEventDao().delete(it)
                }
        }
    }

    fun obtainRecentEvents() {
        GlobalScope.launch {
            appDbStore.db?.let { db ->
                val recentEventsList = db.recentEventDao().selectAll().run {
                    // A higher id counts as more recent. For example, ids 1 to 9 yield rows 9 down
                    // to 4, which is six entries.
                    this.sortedByDescending { it.id }
                        .take(n = 6)
                        .map {
                            RecentEvent(
                                eventId = it.eventId,
                                name = it.name,
                                location = it.location,
                                startDate = it.startDate,
                                endDate = it.endDate,
                                iconUrl = it.iconUrl
                            )
                        }
                }
                // Nothing is emitted when db is null, so the state keeps its previous recent list.
                ActionDispatcher.emit(RECENT_EVENT_LIST_OBTAIN_SUCCESS, recentEventsList)
            }
        }
    }

    internal fun fetchEventsList(): ContainerEvents {
        // Runs inside the coroutine in obtainEventsList, so anything it throws goes to that
        // coroutine's exception handler.
        return eventListFetcher.fetchEventsList()
    }

    internal fun handleError(e: Throwable) {
        // An AppError is sent on as SEND_ERROR and logged. Any other throwable is only logged.
        if (e is AppError) {
            ActionDispatcher.emit(SEND_ERROR, e)
            Logger.logError(e)
        } else {
            Logger.logError(e)
        }
    }
}
