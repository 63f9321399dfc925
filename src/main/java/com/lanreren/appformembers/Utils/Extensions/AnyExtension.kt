/*
 * Turns any value into Gson JSON; null yields an empty string.
 */
package com.lanreren.appformembers.Utils.Extensions

import com.google.gson.Gson
import com.dradavia.personifyevents.utils.F

fun Any?.toJson(): String = if (this == null) "" else F.get<Gson>().toJson(this)
