/*
 * Routes exhibitor actions to background database work and reports each outcome back through
 * ActionDispatcher as a success or fail action. route picks a handler by action and casts data to
 * the type that handler expects. Each handler launches a GlobalScope coroutine whose exception
 * handler emits the matching fail action and passes a DbError to handleError. Exhibitors are read
 * from the event store and merged with the app store's preferences for one event, while preference
 * updates write to the app store.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors

import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsAction
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorPref
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorsHelper
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.error.DbError
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

object ExhibitorsSideEffect : BaseSideEffect() {
    /**
     * Both stores are resolved from F.serviceLocator when the object is first initialised, so the
     * !! throws if the locator is still null at that moment.
     */
    internal val eventDbStore = F.serviceLocator!!.instance<EventDbStore>()
    internal val appDbStore = F.serviceLocator!!.instance<AppDbStore>()

    /**
     * data must fit the action, an Int event id for OBTAIN_EXHIBITORS and an ExhibitorPref for
     * EXHIBITOR_PREF_UPDATE; a wrong type throws ClassCastException here, before any coroutine
     * starts, and unlisted actions do nothing.
     */
    fun route(action: IAction, data: Any?) {
        when (action) {
            ExhibitorsAction.OBTAIN_EXHIBITORS -> obtainExhibitors(data as Int)
            ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES -> obtainExhibitorCategories()
            ExhibitorsAction.EXHIBITOR_PREF_UPDATE -> updateExhibitorPref(data as ExhibitorPref)
            else -> Unit
        }
    }

    fun obtainExhibitors(eventId: Int) {
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS_FAIL)
            handleError(DbError(this@ExhibitorsSideEffect, throwable.localizedMessage
                    ?: "", "Couldn't obtain exhibitors"))
        }) {
            val exhibitors = eventDbStore.exhibitors.findAll()

            // Every preference row is loaded and filtered in memory, so with rows for events 3 and
            // 5 and eventId 5 only the event-5 rows reach the merge.
            val exhibitorPrefs = appDbStore.db!!.exhibitorPrefDao()
                    .selectAll()
                    .filter { it.eventId == eventId }

            val updatedList = ExhibitorsHelper.applyPrefsToExhibitors(exhibitors, exhibitorPrefs)

            // Success is emitted only after both reads and the merge complete; any throw before
            // this goes to the handler above instead.
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS_SUCCESS, updatedList)
        }
    }

    fun obtainExhibitorCategories() {
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES_FAIL)
            handleError(DbError(this@ExhibitorsSideEffect, throwable.localizedMessage
                    ?: "", "Couldn't obtain exhibitor categories"))
        }) {
            val categories = eventDbStore.exhibitorCategory.findAll()
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES_SUCCESS, ExhibitorsHelper.buildCategories(categories))
        }
    }

    fun updateExhibitorPref(pref: ExhibitorPref) {
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            ActionDispatcher.emit(ExhibitorsAction.EXHIBITOR_PREF_UPDATE_FAIL)
            handleError(DbError(this@ExhibitorsSideEffect, throwable.localizedMessage
                    ?: "", "Couldn't update exhibitorPrefs: $pref"))
        }) {
            val dao = appDbStore.db!!.exhibitorPrefDao()
            // An existing row is matched on eventId and exhibitorId together, ignoring userId, and
            // the first match wins.
            val dbPref = dao
                    .selectAll()
                    .firstOrNull {
                        it.eventId == pref.eventId && it.exhibitorId == pref.exhibitorId
                    }

            if (dbPref != null) {
                // copy keeps every other field of the stored row and replaces only the two flags.
                dao.update(dbPref.copy(
                        isFavorite = pref.isFavorite,
                        isVisited = pref.isVisited))
            } else {
                // With no match, a new database entity is inserted carrying userId, the key pair
                // and both flags from pref.
                dao.insert(
                        com.dradavia.personifyevents.database.appData.ExhibitorPref(0,
                        eventId = pref.eventId,
                        userId = pref.userId,
                        exhibitorId = pref.exhibitorId,
                        isFavorite = pref.isFavorite,
                        isVisited = pref.isVisited))
            }

            // The incoming pref is emitted, not the stored row.
            ActionDispatcher.emit(ExhibitorsAction.EXHIBITOR_PREF_UPDATE_SUCCESS, pref)
        }
    }
}
