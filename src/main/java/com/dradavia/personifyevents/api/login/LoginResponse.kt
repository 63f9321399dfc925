package com.dradavia.personifyevents.api.login

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("a2zRootNode")
    val a2zRootNode: LoginRootNode
)

data class LoginRootNode(
    @SerializedName("SessionID")
    val sessionID: String,
    @SerializedName("Data")
    val data: LoginData
)

// records: the contact id (a Double) after a login, the contact object after getcontactdetails, a Boolean after ForgotPassword
data class LoginData(
    @SerializedName("Records")
    val records: Any?
)
