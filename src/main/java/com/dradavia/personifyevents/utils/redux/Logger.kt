/*
 * Writes debug and error logs. A tag that is not a String is replaced by its class's simple name.
 */
package com.dradavia.personifyevents.utils.redux

import android.util.Log

object Logger {
    fun logMsg(tag: Any, vararg msg: Any?) {
        Log.d(tag as? String ?: tag.javaClass.simpleName, msg.joinToString(" "))
    }

    fun logError(e: Throwable) {
        Log.e("Error", e.message, e)
    }
}
