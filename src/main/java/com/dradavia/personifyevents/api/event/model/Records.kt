/*
 * Holds one event record as parsed by Gson. Each JSON key is mapped by SerializedName onto a
 * property of the same spelling. Every field is nullable, so a key missing from the JSON leaves
 * its property null.
 */
package com.dradavia.personifyevents.api.event.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * can call. The var properties can be changed after parsing. StartDate and EndDate stay as raw
 * strings.
 */
data class Records(
    @SerializedName("EventID")
    var EventID: Int? = null,
    @SerializedName("ExternalEventID")
    var ExternalEventID: Int? = null,
    @SerializedName("Name")
    var Name: String? = null,
    @SerializedName("Alias")
    var Alias: String? = null,
    @SerializedName("Location")
    var Location: String? = null,
    @SerializedName("Description")
    var Description: String? = null,
    @SerializedName("Industry")
    var Industry: String? = null,
    @SerializedName("City")
    var City: String? = null,
    @SerializedName("State")
    var State: String? = null,
    @SerializedName("Country")
    var Country: String? = null,
    @SerializedName("StartDate")
    var StartDate: String? = null,
    @SerializedName("EndDate")
    var EndDate: String? = null,
    @SerializedName("URL")
    var URL: String? = null,
    @SerializedName("IconURL")
    var IconURL: String? = null,
    @SerializedName("Keywords")
    var Keywords: String? = null,
    @SerializedName("Premium")
    var Premium: Boolean? = null,
    @SerializedName("ShortName")
    var ShortName: String? = null,
    @SerializedName("SplashImageName")
    var SplashImageName: String? = null
)
