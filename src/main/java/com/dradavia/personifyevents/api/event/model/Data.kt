/*
 * Holds the paging details and the Records list of an A2zRootNode; the counters and page numbers
 * arrive as nullable strings, not numbers.
 */
package com.dradavia.personifyevents.api.event.model

import com.google.gson.annotations.SerializedName

data class Data (

        @SerializedName("TotalPages")
        var TotalPages: String? = null,
        @SerializedName("CurrentPage")
        var CurrentPage: String? = null,
        @SerializedName("Version")
        var Version: String? = null,
        @SerializedName("AuthenticationStatus")
        var AuthenticationStatus: String? = null,
        @SerializedName("RecordCount")
        var RecordCount: String? = null,
        @SerializedName("Records")
        var Records: ArrayList<Records> = arrayListOf()

)
