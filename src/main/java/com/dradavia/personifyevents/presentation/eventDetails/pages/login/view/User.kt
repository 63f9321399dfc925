/*
 * Pairs an email id and password as the value handed to the email login callback.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login.view

data class User(val emailId:String="",val password:String="")
