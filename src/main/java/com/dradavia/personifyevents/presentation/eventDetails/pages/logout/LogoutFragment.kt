package com.dradavia.personifyevents.presentation.eventDetails.pages.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.login.LoginAction
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.utils.redux.ActionDispatcher

/**
 * Where the Login menu item leads once logged in: logs out, then the event screen opens its default page
 * (the login page again when the event requires a login)
 */
class LogoutFragment : EventDetailsBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.a_event_details_f_logout, container, false).apply {
            findViewById<AppCompatButton>(R.id.a_event_details_f_logout_button).setOnClickListener {
                ActionDispatcher.emitSync(LoginAction.LOGOUT_USER)
                rootActivity.setDefaultPage()
            }
        }

    override fun onStart() {
        super.onStart()
        hideSearch()
    }
}
