/*
 * Carries the entered badge number to the badge-login callback.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login.view

data class Badge(
    val number: String = ""
)
