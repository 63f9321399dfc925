/*
 * Gson model holding two portrait splash image strings.
 */
package com.dradavia.personifyevents.api.event.model

import com.google.gson.annotations.SerializedName

/**
 * The field: target puts SerializedName on the backing fields, where Gson reads it.
 */
data class Splash(
    @field:SerializedName("portrait_ipad")
    val portrait_android_tab: String,
    @field:SerializedName("portrait_iphone5")
    val portrait_android: String
)
