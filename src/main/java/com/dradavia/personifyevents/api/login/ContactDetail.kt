/*
 * Gson reads this from the capitalized JSON keys; only ContactID is non-null, while the names and
 * email may be absent.
 */
package com.dradavia.personifyevents.api.login

import com.google.gson.annotations.SerializedName

data class ContactDetail(
    @SerializedName("ContactID")
    val contactId: Int,
    @SerializedName("FirstName")
    val firstName: String?,
    @SerializedName("LastName")
    val lastName: String?,
    @SerializedName("Email")
    val email: String?
)
