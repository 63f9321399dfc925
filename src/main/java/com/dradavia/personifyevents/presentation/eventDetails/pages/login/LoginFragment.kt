/*
 * Picks a badge or e-mail login form from the event's LoginType setting and gives it callbacks
 * that emit START_LOGIN with LoginDetails; the outcome comes back only through LoginState.
 * updateView listens from onStart to onStop. An ERROR key copies the store's error text into the
 * label, and an ATTENDEE key with a non-null attendee moves the event screen to its default page.
 * The store fields are resolved when the fragment is constructed, so the service locator must be
 * set up before then.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.LoginType
import com.dradavia.personifyevents.business.eventDetails.login.LoginAction
import com.dradavia.personifyevents.business.eventDetails.login.LoginState
import com.dradavia.personifyevents.business.eventDetails.login.LoginStateKey
import com.dradavia.personifyevents.business.eventDetails.login.model.LoginDetails
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.login.view.BadgeLoginView
import com.dradavia.personifyevents.presentation.eventDetails.pages.login.view.EmailLoginView
import com.dradavia.personifyevents.presentation.eventDetails.pages.login.view.LoginViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

/**
 * The login page: the badge or the e-mail form, by the event's LoginType setting ("Badge" or "Email"), and the
 * login error; once logged in, the event screen opens its default page
 */
class LoginFragment : EventDetailsBaseFragment() {
    /**
     * The `!!` throws if the service locator is still null when the fragment is constructed.
     */
    private val store: Store = F.serviceLocator!!.instance()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private val loginState: LoginState = store.obtainState()
    /**
     * Set in onCreateView; updateView writes to it, which is only reachable after onStart, so it
     * is always initialised by then.
     */
    private lateinit var error: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = inflater.inflate(R.layout.a_event_details_f_login, container, false)
        error = page.findViewById(R.id.a_event_details_f_login_error)
        // The comparison ignores case, so "badge" and "BADGE" both give the badge form; a missing
        // setting or any other value gives the e-mail form.
        val isBadge = eventDetailsState.getSetting(EventSettingType.LoginType).equals(LoginType.BADGE.name, true)
        val form: ICustomView<LoginViewProps> =
            if (isBadge) BadgeLoginView(requireContext()) else EmailLoginView(requireContext())
        // Index 0 puts the form before whatever the layout already holds in this container.
        page.findViewById<LinearLayout>(R.id.a_event_details_f_login_container).addView(form as View, 0)
        // bindView runs before applyProps, the same order every custom view in these pages
        // follows.
        form.bindView()
        form.applyProps(LoginViewProps(
            customization = eventDetailsState.customization,
            emailLoginClicked = { login(LoginDetails(email = it.emailId, password = it.password, loginType = LoginType.EMAIL)) },
            badgeLoginClicked = { login(LoginDetails(badgeNumber = it.number, loginType = LoginType.BADGE)) },
            forgotClicked = { rootActivity.activateForgotPassword(R.id.a_event_details_forgot_password) },
            message = eventDetailsState.messages ?: listOf()
        ))
        return page
    }

    override fun onStart() {
        super.onStart()
        hideSearch()
        if (eventDetailsState.requireLogin) {
            rootActivity.hideDrawer()
            rootActivity.hideNavHeader()
            rootActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        // Kotlin bound references to the same function on the same instance compare equal, so the
        // unsubscribe in onStop removes this same listener.
        loginState.subscribe(::updateView)
    }

    override fun onStop() {
        super.onStop()
        loginState.unsubscribe(::updateView)
    }

    /**
     * Returns nothing useful; success or failure arrives later as LoginState keys handled in
     * updateView.
     */
    private fun login(details: LoginDetails) = ActionDispatcher.emit(LoginAction.START_LOGIN, details)

    private fun updateView(key: IStateKey?) {
        if (key == LoginStateKey.ERROR) {
            // A null error clears the label instead of leaving an old message.
            error.text = loginState.error.orEmpty()
        } else if (key == LoginStateKey.ATTENDEE && loginState.attendee != null) {
            // Posted: the default page replaces this one, so not while the store notifies
            Handler(Looper.getMainLooper()).post {
                rootActivity.setDefaultPage()
                rootActivity.showDrawer()
                rootActivity.showNavHeader()
            }
        }
    }
}
