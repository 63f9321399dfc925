/*
 * route turns an action and its Uri into a VIEW intent started from the application context.
 */
package com.dradavia.personifyevents.router

import android.content.Intent
import android.net.Uri
import com.dradavia.personifyevents.application.DradaviaEvents
import com.dradavia.personifyevents.utils.redux.IAction

// Opens links outside the app: web pages in the browser, videos in a media player
object RouterSideEffect {

    fun route(action: IAction, data: Any?) {
        when (action) {
            // For these actions data must be a Uri; the cast throws otherwise.
            RouteAction.EXTERNAL_ROUTE_TO_BROWSER -> openInBrowser(data as Uri)
            RouteAction.EXTERNAL_ROUTE_TO_MEDIA_PLAYER -> openInMediaPlayer(data as Uri)
            else -> Unit
        }
    }

    fun openInBrowser(uri: Uri) {
        start(Intent(Intent.ACTION_VIEW, uri))
    }

    fun openInMediaPlayer(uri: Uri) {
        start(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*"))
    }

    private fun start(intent: Intent) {
        // Started from the application rather than an activity, which requires the new-task flag.
        DradaviaEvents.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
