/*
 * Drives the login flow as a chain of dispatched actions. route maps each LoginAction to a
 * handler, and most handlers end by emitting the next action, which comes back through route. A
 * login stores the credentials in this object's fields and fetches a service session id. It then
 * logs in by badge or by email and password, according to the stored login type, and fetches
 * contact details that become an Attendee. Network calls run in GlobalScope coroutines, and their
 * failures become fail actions. The credential fields are shared state, so startLogin must run
 * before the later steps that read them.
 */
package com.dradavia.personifyevents.business.eventDetails.login

import com.google.gson.Gson
import com.dradavia.personifyevents.api.login.Attendee
import com.dradavia.personifyevents.api.login.ContactDetail
import com.dradavia.personifyevents.api.login.ILoginFetcher
import com.dradavia.personifyevents.api.login.LoginResponse
import com.dradavia.personifyevents.business.BaseSideEffect
import com.dradavia.personifyevents.business.eventDetails.EventDetailsAction
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.LoginType
import com.dradavia.personifyevents.business.eventDetails.login.model.LoginDetails
import com.dradavia.personifyevents.business.eventDetails.message.getMessageForId
import com.dradavia.personifyevents.business.eventDetails.navigation.NavigationAction
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.IDradaviaSharedPreference
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IAction
import com.dradavia.personifyevents.utils.redux.Store
import com.lanreren.appformembers.Utils.Extensions.toJson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance
import java.net.SocketTimeoutException

object LoginSideEffect : BaseSideEffect() {
    private val store: Store =
        F.serviceLocator!!.instance<Store>()
    /**
     * Resolved once, when this object is first initialised. If the store has no EventDetailsState
     * reducer, initialisation throws.
     */
    private val eventDetailsState = (store.reducers[EventDetailsState::class]?.obtainState()
        ?: throw Exception("can't find state")) as EventDetailsState
    private val loginFetcher = F.serviceLocator!!.instance<ILoginFetcher>()
    private val sharedPreference = F.serviceLocator!!.instance<IDradaviaSharedPreference>()
    /**
     * Credentials copied in by startLogin and read by the later badge, email and forgot-password
     * steps. A second login started mid-flow overwrites them for the one already running.
     */
    private var badgeNumber: String = ""
    private var email: String = ""
    private var password: String = ""
    /**
     * Chooses the branch in onSuccessSession. While it is null, a fetched session id leads to no
     * further action.
     */
    private var loginType: LoginType? = null
    private const val genericNetworkError =
        "There was an error while processing your request, please try again later."

    /**
     * Any action not listed is ignored. Each cast assumes the action was emitted with the matching
     * payload type, and a wrong payload throws ClassCastException here.
     */
    fun route(action: IAction, data: Any?) {
        when (action) {
            LoginAction.START_LOGIN -> startLogin(data as LoginDetails)
            LoginAction.OBTAIN_SERVICE_SESSION_ID -> obtainServiceSessionId()
            LoginAction.OBTAIN_SERVICE_SESSION_ID_SUCCESS -> onSuccessSession(data as String)
            LoginAction.OBTAIN_BADGE_LOGIN -> obtainBadgeData(data as String)
            LoginAction.OBTAIN_EMAIL_LOGIN -> obtainEmailData(data as String)
            LoginAction.OBTAIN_BADGE_LOGIN_SUCCESS, LoginAction.OBTAIN_EMAIL_LOGIN_SUCCESS ->
                onSuccessEmailOrBadge(data as LoginResponse)
            LoginAction.OBTAIN_LOGIN_CONTACT_DETAILS -> obtainContactDetails(data as SessionDetails)
            LoginAction.OBTAIN_LOGIN_CONTACT_DETAILS_SUCCESS -> onSuccessContactDetails(data as LoginResponse)
            LoginAction.USER_LOGGED_IN -> addAttendee(data as Attendee)
            LoginAction.LOGOUT_USER -> logoutUser()
            LoginAction.REQUEST_FORGOT_PASSWORD -> requestForgotPassword()
            else -> Unit
        }
    }

    fun startLogin(loginDetails: LoginDetails) {
        badgeNumber = loginDetails.badgeNumber
        email = loginDetails.email
        password = loginDetails.password
        loginType = loginDetails.loginType
        // Order matters: the fields above must be set before the session request, because its
        // success path reads loginType and the credentials.
        ActionDispatcher.emit(LoginAction.LOGIN_IN_PROGRESS, true)
        ActionDispatcher.emit(LoginAction.OBTAIN_SERVICE_SESSION_ID)
    }

    fun obtainServiceSessionId() {
        // A missing DbGuid setting is sent as an empty string.
        val dbGuid: String = eventDetailsState.getSetting(EventSettingType.DbGuid).orEmpty()
        val handler = CoroutineExceptionHandler { _, exception ->
            ActionDispatcher.emit(LoginAction.LOGIN_IN_PROGRESS, false)
            handleError(exception)
        }
        // A timeout emits the session-id fail action with a message looked up by id, and any other
        // exception becomes the generic login failure. The handler only sees exceptions that
        // escape this try block.
        GlobalScope.launch(handler) {
            try {
                val serviceSessionId = fetchServiceSessionId(dbGuid)
                // Stored so that sendForgotPasswordRequest can read it back later.
                sharedPreference.saveObjectToSharedPreference("serviceSessionId", serviceSessionId)
                ActionDispatcher.emit(LoginAction.OBTAIN_SERVICE_SESSION_ID_SUCCESS, serviceSessionId)
            }
            catch(e: Exception){
                when(e){
                    is SocketTimeoutException -> {
                        ActionDispatcher.emit(
                            LoginAction.OBTAIN_SERVICE_SESSION_ID_FAIL,
                            eventDetailsState.messages?.getMessageForId(274)
                        )
                    }
                    else -> ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, genericNetworkError)
                }
            }
        }
    }

    fun obtainBadgeData(sessionId: String) {
        val handler = CoroutineExceptionHandler { _, exception ->
            ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, genericNetworkError)
            handleError(exception)
        }
        // Uses the badge number stored by startLogin. Any exception reaches the handler and
        // becomes the generic failure.
        GlobalScope.launch(handler) {
            val loginResponse: LoginResponse = loginWithBadgeId(badgeNumber, sessionId)
            ActionDispatcher.emit(LoginAction.OBTAIN_BADGE_LOGIN_SUCCESS, loginResponse)
        }
    }

    fun obtainEmailData(sessionId: String) {
        val handler = CoroutineExceptionHandler { _, exception ->
            ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, genericNetworkError)
            handleError(exception)
        }
        // Uses the email and password stored by startLogin. Any exception becomes the generic
        // failure.
        GlobalScope.launch(handler) {
            val loginResponse: LoginResponse = loginWithEmail(sessionId)
            ActionDispatcher.emit(LoginAction.OBTAIN_EMAIL_LOGIN_SUCCESS, loginResponse)
        }
    }

    fun obtainContactDetails(sessionDetails: SessionDetails) {
        val handler = CoroutineExceptionHandler { _, exception ->
            ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, genericNetworkError)
            handleError(exception)
        }
        GlobalScope.launch(handler) {
            // The contact id inside sessionDetails comes from the records value of the login
            // response.
            val contactResponse = fetchContactDetails(sessionDetails)
            ActionDispatcher.emit(
                LoginAction.OBTAIN_LOGIN_CONTACT_DETAILS_SUCCESS,
                contactResponse
            )
        }
    }

    fun onSuccessSession(sessionId: String) {
        // Called with the session id from OBTAIN_SERVICE_SESSION_ID_SUCCESS. The forgot-password
        // branch does not pass it on and reads the stored copy instead.
        when (loginType) {
            LoginType.BADGE -> {
                ActionDispatcher.emit(LoginAction.OBTAIN_BADGE_LOGIN, sessionId)
            }
            LoginType.EMAIL -> {
                ActionDispatcher.emit(LoginAction.OBTAIN_EMAIL_LOGIN, sessionId)
            }
            LoginType.FORGOT_PASSWORD -> {
                ActionDispatcher.emit(LoginAction.REQUEST_FORGOT_PASSWORD)
            }
            null -> Unit
        }
    }

    fun onSuccessEmailOrBadge(sessionResponse: LoginResponse) {
        // records serves as the contact id. A Double such as 12345.0 becomes "12345" through
        // toLong, and any other value is used as its toString.
        val sessionDetails = SessionDetails(
            sessionResponse.a2zRootNode.sessionID,
            (sessionResponse.a2zRootNode.data.records as? Double)?.toLong()?.toString()
                ?: sessionResponse.a2zRootNode.data.records.toString()
        )
        // Only a non-zero Double records value proceeds to contact details. A value of 0.0, or a
        // non-Double, fails with a message looked up by id, or with an empty string when messages
        // is null.
        if (sessionResponse.a2zRootNode.data.records is Double &&
            sessionResponse.a2zRootNode.data.records as Double != 0.0
        ) {
            ActionDispatcher.emit(
                LoginAction.OBTAIN_LOGIN_CONTACT_DETAILS,
                sessionDetails
            )
        } else {
            val unregisteredMessage: String =
                eventDetailsState.messages?.getMessageForId(6529)
                    ?: ""
            ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, unregisteredMessage)
        }
    }

    fun onSuccessContactDetails(sessionResponse: LoginResponse) {
        // Saves the whole response with the event id as key, and logoutUser removes the same key.
        // A null eventId gives the key "null".
        sharedPreference.saveObjectToSharedPreference(
            eventDetailsState.eventId.toString(),
            sessionResponse
        )
        val gson = Gson()
        // records is serialised back to JSON and parsed again so that Gson maps it onto
        // ContactDetail.
        val contactDetail = gson.fromJson(
            sessionResponse.a2zRootNode.data.records.toJson(), ContactDetail::class.java
        )
        // A missing event id falls back to -1
        val attendee = Attendee(
            contactDetail,
            eventDetailsState.eventId ?: -1
        )
        // Comes back through route to addAttendee, which republishes the attendee as the success
        // action.
        ActionDispatcher.emit(LoginAction.USER_LOGGED_IN, attendee)
    }

    private fun fetchServiceSessionId(dbGuid: String): String {
        return loginFetcher.getServiceSessionId(dbGuid)
    }

    private fun loginWithBadgeId(
        badgeNumber: String,
        sessionId: String
    ): LoginResponse {
        val externalEventId = eventDetailsState.getSetting(EventSettingType.ExternalEventId)
        // A missing ExternalEventId setting is passed as an empty string.
        return loginFetcher.loginWithBadgeId(badgeNumber, externalEventId.orEmpty(), sessionId)
    }

    private fun loginWithEmail(
        sessionId: String
    ): LoginResponse {
        return loginFetcher.loginWithEmail(email, password, sessionId)
    }

    private fun fetchContactDetails(sessionDetails: SessionDetails): LoginResponse {
        return loginFetcher.getContactDetails(sessionDetails.sessionId, sessionDetails.contactId)
    }

    fun addAttendee(attendee: Attendee) {
        ActionDispatcher.emit(LoginAction.USER_LOGGED_IN_SUCCESS, attendee)
    }

    /**
     * The stored login response is removed first. Unsubscribing and navigation cleanup go through
     * emitSync, while CLEAR_LOGIN goes through emit.
     */
    fun logoutUser() {
        sharedPreference.removeKey(eventDetailsState.eventId.toString())
        ActionDispatcher.emitSync(EventDetailsAction.UNSUBSCRIBE_FROM_NOTIFICATIONS)
        ActionDispatcher.emit(LoginAction.CLEAR_LOGIN)
        ActionDispatcher.emitSync(NavigationAction.REMOVE_NAV_ID_FROM_HISTORY)
    }

    fun requestForgotPassword() {
        val handler = CoroutineExceptionHandler { _, exception ->
            ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, genericNetworkError)
            handleError(exception)
        }
        GlobalScope.launch(handler) {
            val messages = eventDetailsState.messages
            // Reads the session id saved during obtainServiceSessionId, so it depends on that step
            // having succeeded. A false result gives the generic failure, and success carries a
            // message looked up by id.
            if (sendForgotPasswordRequest()) {
                ActionDispatcher.emit(
                    LoginAction.FORGOT_PASSWORD_SUCCEEDED,
                    messages?.getMessageForId(6517)
                )
            }
            else{
                ActionDispatcher.emit(LoginAction.OBTAIN_LOGIN_FAIL, genericNetworkError)
            }
        }
    }

    private fun sendForgotPasswordRequest(): Boolean {
        // Without a stored session id no request is sent and the result is false.
        if (sharedPreference.contains("serviceSessionId")) {
            // The stored value is read back as a string with surrounding double quotes stripped,
            // so "\"abc\"" becomes "abc".
            val sessionId: String = sharedPreference.getSharedPref("serviceSessionId").removeSurrounding("\"")
            val externalEventId = eventDetailsState.getSetting(EventSettingType.ExternalEventId)
            return loginFetcher.initiateForgotPassword(
                sessionId,
                email,
                externalEventId.orEmpty()
            )
        }
        return false
    }
}
