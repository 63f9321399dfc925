/*
 * Actions RouterSideEffect handles, each opening a Uri outside the app.
 */
package com.dradavia.personifyevents.router

import com.dradavia.personifyevents.utils.redux.IAction

enum class RouteAction : IAction {
    EXTERNAL_ROUTE_TO_BROWSER,
    EXTERNAL_ROUTE_TO_MEDIA_PLAYER
}
