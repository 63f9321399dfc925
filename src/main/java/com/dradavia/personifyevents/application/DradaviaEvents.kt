/*
 * Sets up the application at start. It stores itself as a global instance, fills the Kodein
 * container behind F.serviceLocator with one singleton per service, then opens the app database
 * and initializes Branch. The fetchers share the Gson and IApiFetcher bindings through instance().
 * The Store it builds joins seven reducers, each keyed by its state class, with nine side-effect
 * routes. F.serviceLocator stays null until this onCreate has run.
 */
package com.dradavia.personifyevents.application

import android.app.Application
import com.dradavia.personifyevents.api.ApiFetcher
import com.dradavia.personifyevents.api.IApiFetcher
import com.dradavia.personifyevents.api.ad.AdFetcher
import com.dradavia.personifyevents.api.ad.IAdFetcher
import com.dradavia.personifyevents.api.analytics.AnalyticsFetcher
import com.dradavia.personifyevents.api.analytics.IAnalyticsFetcher
import com.dradavia.personifyevents.api.event.EventListFetcher
import com.dradavia.personifyevents.api.event.IEventListFetcher
import com.dradavia.personifyevents.api.login.ILoginFetcher
import com.dradavia.personifyevents.api.login.LoginFetcher
import com.dradavia.personifyevents.business.analytics.AnalyticsSideEffect
import com.dradavia.personifyevents.business.appSettings.AppSettingsSideEffect
import com.dradavia.personifyevents.business.eventDetails.login.LoginReducer
import com.dradavia.personifyevents.business.eventDetails.login.LoginSideEffect
import com.dradavia.personifyevents.business.eventDetails.login.LoginState
import com.dradavia.personifyevents.business.events.EventsReducer
import com.dradavia.personifyevents.business.events.EventsSideEffect
import com.dradavia.personifyevents.business.events.EventsState
import com.dradavia.personifyevents.constants.AppConstants
import com.dradavia.personifyevents.router.RouterSideEffect
import com.dradavia.personifyevents.api.dbUpdateFetcher.DbUpdateFetcher
import com.dradavia.personifyevents.api.dbUpdateFetcher.IDbUpdateFetcher
import com.dradavia.personifyevents.api.fileFetcher.ApiFileFetcher
import com.dradavia.personifyevents.api.fileFetcher.IApiFileFetcher
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.api.imageFetcher.ImageFetcherFactory
import com.dradavia.personifyevents.business.eventDetails.EventDetailsReducer
import com.dradavia.personifyevents.business.eventDetails.EventDetailsSideEffect
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsReducer
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.ExhibitorsSideEffect
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterReducer
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterSideEffect
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterState
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksReducer
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksSideEffect
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksState
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationReducer
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationState
import com.dradavia.personifyevents.database.appData.AppDbStore
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.utils.DradaviaSharedPreference
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.FileManager
import com.dradavia.personifyevents.utils.IDradaviaSharedPreference
import com.dradavia.personifyevents.utils.IFileManager
import com.dradavia.personifyevents.utils.INetworkMonitor
import com.dradavia.personifyevents.utils.NetworkMonitor
import com.dradavia.personifyevents.utils.redux.Store
import com.google.gson.Gson
import io.branch.referral.Branch
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class DradaviaEvents : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the container is built, so anything built from it can already reach
        // DradaviaEvents.instance.
        instance = this

        // Kodein singletons are built on first lookup, not here; direct makes later lookups return
        // instances without lazy wrappers.
        F.serviceLocator = Kodein {
            // One Gson, shared by LoginFetcher and EventListFetcher.
            bind<Gson>() with singleton { Gson() }
            bind<INetworkMonitor>() with singleton { NetworkMonitor(this@DradaviaEvents) }
            bind<IFileManager>() with singleton { FileManager(this@DradaviaEvents) }
            bind<IDradaviaSharedPreference>() with singleton { DradaviaSharedPreference(this@DradaviaEvents) }
            // One ApiFetcher for the whole app, though every instance shares the companion's
            // OkHttpClient anyway.
            bind<IApiFetcher>() with singleton { ApiFetcher() }
            bind<IApiFileFetcher>() with singleton { ApiFileFetcher() }
            bind<IImageFetcherFactory>() with singleton { ImageFetcherFactory(this@DradaviaEvents) }
            bind<IDbUpdateFetcher>() with singleton { DbUpdateFetcher() }
            bind<IAdFetcher>() with singleton { AdFetcher(instance()) }
            // The two instance() calls resolve IApiFetcher and Gson from this same container.
            bind<ILoginFetcher>() with singleton { LoginFetcher(instance(), instance(), this@DradaviaEvents) }
            // Every event list request is scoped to the one container id in AppConstants.
            bind<IEventListFetcher>() with singleton { EventListFetcher(instance(), instance(), AppConstants.containerId) }
            bind<IAnalyticsFetcher>() with singleton { AnalyticsFetcher(this@DradaviaEvents) }
            bind<EventDbStore>() with singleton { EventDbStore() }
            // The database is opened as soon as this singleton is first built.
            bind<AppDbStore>() with singleton { AppDbStore(this@DradaviaEvents).apply { open() } }
            // Built lazily like the rest, so the reducers and side effects come into being on the
            // first Store lookup.
            bind<Store>() with singleton { createStore() }
        }.direct

        // Looked up and discarded only to force that first build, so the database opens during
        // start-up instead of on first use.
        F.serviceLocator!!.instance<AppDbStore>()
        // Initializes the Branch SDK for this application.
        Branch.getAutoInstance(this)
    }

    /**
     * Each reducer gets its own fresh initial state, and each side-effect lambda forwards an
     * action and its data to one object's route.
     */
    private fun createStore() = Store(
        reducers = mapOf(
            EventDetailsState::class to EventDetailsReducer(EventDetailsState()),
            NavigationState::class to NavigationReducer(NavigationState()),
            ExhibitorsState::class to ExhibitorsReducer(ExhibitorsState()),
            FilterState::class to FilterReducer(FilterState()),
            TracksState::class to TracksReducer(TracksState()),
            LoginState::class to LoginReducer(LoginState()),
            EventsState::class to EventsReducer(EventsState())
        ),
        sideEffects = listOf(
            { action, data -> EventDetailsSideEffect.route(action, data) },
            { action, data -> ExhibitorsSideEffect.route(action, data) },
            { action, data -> FilterSideEffect.route(action, data) },
            { action, data -> TracksSideEffect.route(action, data) },
            { action, data -> LoginSideEffect.route(action, data) },
            { action, data -> EventsSideEffect.route(action, data) },
            { action, data -> AnalyticsSideEffect.route(action, data) },
            { action, data -> AppSettingsSideEffect.route(action, data) },
            { action, data -> RouterSideEffect.route(action, data) }
        )
    )

    companion object {
        // Reading it before onCreate throws UninitializedPropertyAccessException.
        lateinit var instance: DradaviaEvents
    }
}
