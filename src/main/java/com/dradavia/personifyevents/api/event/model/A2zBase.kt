/*
 * Gson reads the JSON key a2zRootNode into this wrapper's single field.
 */
package com.dradavia.personifyevents.api.event.model

import com.google.gson.annotations.SerializedName

data class A2zBase (
        @SerializedName("a2zRootNode")
        val a2zRootNode : A2zRootNode
)
