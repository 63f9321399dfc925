/*
 * Bundles the data a login view is built from with the callbacks it fires, each parameter
 * defaulted so a bare instance is valid.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login.view

import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.database.eventData.message.Message
import com.dradavia.personifyevents.presentation.Props

/**
 * Every handler defaults to null, so the view must use a safe call or null check before invoking
 * one.
 */
data class LoginViewProps(
    val customization: EventCustomization=EventCustomization(0, 0, 0),
    val emailLoginClicked: ((User) -> Unit)?=null,
    val badgeLoginClicked: ((Badge) -> Unit)?=null,
    val forgotClicked: (() -> Unit)?=null,
    val message: List<Message> =listOf<Message>(),
    val error: String? =null
): Props()
