package com.dradavia.personifyevents.utils

import org.json.JSONObject

object JsonHelper {
    /**
     * A copy of [json] whose keys are lower case (Branch link data carries keys such as "EventId")
     */
    fun convertAllKeysToLowerCase(json: JSONObject): JSONObject {
        val result = JSONObject()
        json.keys().forEach { key -> result.put(key.toLower(), json.get(key)) }
        return result
    }
}
