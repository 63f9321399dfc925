/*
 * Downloads one event's SQLite database and swaps it in for the cached copy. The download goes to
 * a temporary cache file. The store connection is closed, the old file is replaced, and the
 * connection is reopened on the same path. Interfaces and settings are then reloaded together, the
 * extra-data job starts, and success is dispatched.
 */
package com.dradavia.personifyevents.business.eventDetails

import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class EventDetailsSideEffectReloadEventDbClosure (
        private val eventId: Int,
        private val tmpFileName: String,
        private val dbFile: String,
        private val errorHandler: CoroutineExceptionHandler
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tmpDbFile = EventDetailsSideEffect.fileFetcher.fetchFile(
                url = ApiUrlBuilder.getEventDbUrl(eventId),
                useZip = false
        ).let { tmpFile -> EventDetailsSideEffect.fileSystemManager.create(
                tmpFile,
                tmpFileName,
                "sqlite",
                DradaviaEvents.instance.cacheDir
        )}

        //Move tmp db file over the saved db file
        val savedFile = EventDetailsSideEffect.fileSystemManager.exists(
                dbFile,
                "sqlite",
                DradaviaEvents.instance.cacheDir
        )
        // With no cached database to replace, the reload stops here: nothing is swapped and no
        // success action is sent.
        savedFile ?: return

        //close db before replacing file
        EventDetailsSideEffect.eventDbStore.closeConnection()


        EventDetailsSideEffect.fileSystemManager.remove(savedFile)
        EventDetailsSideEffect.fileSystemManager.replace(
                tmpDbFile,
                savedFile
        )

        EventDetailsSideEffect.eventDbStore.establishConnection(savedFile)

         //load data
        scope.async(errorHandler) {
            // The async block completes only after both child launches finish, so await holds back
            // the steps below until interfaces and settings have loaded.
            launch(errorHandler) {
                EventDetailsSideEffect.obtainInterfaces()
            }
            launch(errorHandler) {
                EventDetailsSideEffect.obtainSettings()
            }
        }.await()
        // This job is not awaited, so success is dispatched while additional data may still be
        // loading.
        scope.launch(errorHandler, block = EventDetailsSideEffectReloadEventDbLoadEventAdditionalDataJobClosure(eventId)).start()

        ActionDispatcher.emit(EventDetailsAction.RELOAD_EVENT_SUCCESS)
    }
}
