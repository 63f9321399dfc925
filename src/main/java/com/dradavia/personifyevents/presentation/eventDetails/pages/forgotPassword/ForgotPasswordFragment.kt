/*
 * Builds the password-reset page from its layout: an e-mail input with validation, a send button
 * and a result line. A valid address is sent as a login action of type FORGOT_PASSWORD. While the
 * page is started it listens to the login state and copies the reset message or the error into the
 * result line. The labels and the validation text come from the event's message table.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.forgotPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.text.InputType
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.LoginType
import com.dradavia.personifyevents.business.eventDetails.login.LoginAction
import com.dradavia.personifyevents.business.eventDetails.login.LoginState
import com.dradavia.personifyevents.business.eventDetails.login.LoginStateKey
import com.dradavia.personifyevents.business.eventDetails.login.model.LoginDetails
import com.dradavia.personifyevents.business.eventDetails.message.getMessageForId
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.utils.EmailValidator
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.TextInputComponent
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import org.kodein.di.generic.instance

/**
 * The page the login page's "forgot password" opens: asks for the e-mail, requests a reset and shows the result
 */
class ForgotPasswordFragment : EventDetailsBaseFragment() {
    private val store: Store = F.serviceLocator!!.instance()
    private val eventDetailsState: EventDetailsState = store.obtainState()
    private val loginState: LoginState = store.obtainState()
    private lateinit var result: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = inflater.inflate(R.layout.a_event_details_f_forgot_password, container, false)
        // Messages may not be loaded yet; an empty list is used in that case.
        val messages = eventDetailsState.messages.orEmpty()
        result = page.findViewById(R.id.a_event_details_f_forgot_password_result)
        val email = page.findViewById<TextInputComponent>(R.id.a_event_details_f_forgot_password_email)
        // Message ids pick the validator's error text and the field label.
        email.setValidator(EmailValidator(messages.getMessageForId(6126)))
        email.setLabel(messages.getMessageForId(88))
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        // Shared by the keyboard's send action and the button, so both validate first and emit
        // nothing for an invalid address.
        val send = {
            if (email.validate()) {
                // Reuses the login action: only the e-mail and the FORGOT_PASSWORD type are filled
                // in.
                ActionDispatcher.emit(LoginAction.START_LOGIN, LoginDetails(email = email.text, loginType = LoginType.FORGOT_PASSWORD))
            }
        }
        email.setIme(EditorInfo.IME_ACTION_SEND, send)
        page.findViewById<AppCompatButton>(R.id.a_event_details_f_forgot_password_send).setOnClickListener { send() }
        return page
    }

    override fun onStart() {
        super.onStart()
        hideSearch()
        // There is no initial render: the result line changes only on state updates after the page
        // starts.
        loginState.subscribe(::updateView)
    }

    override fun onStop() {
        super.onStop()
        loginState.unsubscribe(::updateView)
    }

    private fun updateView(key: IStateKey?) {
        when (key) {
            // Only these two keys touch the result line. A reset message replaces any earlier
            // error text, and a null message clears the line.
            LoginStateKey.FORGOT_PASSWORD_MESSAGE -> result.text = loginState.forgotPasswordMessage.orEmpty()
            // A null error leaves the previous text in place.
            LoginStateKey.ERROR -> loginState.error?.let { result.text = it }
            else -> Unit
        }
    }
}
