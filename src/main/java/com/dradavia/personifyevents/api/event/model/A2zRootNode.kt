/*
 * Holds a response's status, code, message and session fields along with its Data payload.
 */
package com.dradavia.personifyevents.api.event.model

import com.google.gson.annotations.SerializedName

data class A2zRootNode (

        @SerializedName("Status")
        var Status: String? = null,
        @SerializedName("Code")
        var Code: String? = null,
        @SerializedName("Message")
        var Message: String? = null,
        @SerializedName("Data")
        var Data: Data? = Data(),
        @SerializedName("SessionID")
        var SessionID: String? = null
)
