/*
 * Builds absolute request URLs by concatenating path segments onto a few base URLs. Each base is a
 * getter, so every call re-reads host and a change to it applies at once. Most endpoints sit under
 * the a2z .svc path, while image, splash, video, splash-container and notification URLs use the
 * other bases. Arguments are inserted verbatim with no escaping, so callers must pass values that
 * are already safe as path segments.
 */
package com.dradavia.personifyevents.api

object ApiUrlBuilder {
    // Points every base URL (here and in RetrofitService) at one host, e.g. a local stand-in; null keeps the real hosts
    var host: String? = null
    private val apiBaseUrl get() = host ?: "https://mobile-api.eventhub.example"
    private val streamingVideoBaseUrl get() = host?.let { "$it/videos" } ?: "https://streamingvideo.eventhub.example/videos"
    private val a2zBaseUrl get() = host?.let { "$it/a2zExpoService" } ?: "https://s31.eventhub.example/a2zExpoService"
    /**
     * a2zUrl adds the .svc endpoint to a2zBaseUrl, and getEventMapUrl uses the bare base instead.
     */
    private val a2zUrl get() = a2zBaseUrl + "/a2zExpoService.svc"
    private val chirpeUrl get() = host?.let { "$it/MobileInterface" } ?: "https://www.eventapp-host.example/MobileInterface"

    fun getEventsUrl(containerId: String): String {
        return "${a2zUrl}/GetAppEvents/$containerId"
    }

    fun getEventDbUrl(eventId: Int): String {
        return "${a2zUrl}/getdatabaseformobile/$eventId"
    }

    fun getEventImgUrl(eventId: Int, imageName: String): String {
        return "${chirpeUrl}/$eventId/$imageName.png"
    }

    fun getWasDbUpdatedSinceUrl(eventId: Int, lastUpdated: String): String {
        return "${a2zUrl}/databaseupdateAvailable/$eventId/$lastUpdated"
    }

    fun getEventMapUrl(dbGuid: String, imageName: String): String {
        // dbGuid and imageName are joined by an underscore: guid "abc" and image "hall1" give
        // .../Floorplan/Images/abc_hall1.
        return "${a2zBaseUrl}/Floorplan/Images/${dbGuid}_$imageName"
    }

    fun getContainerSplashUrl(): String {
        return "${apiBaseUrl}/RemoteProcedure/GetContainerSplash"
    }

    fun getStreamingVideoUrl(assetId: String): String {
        return "$streamingVideoBaseUrl/$assetId/play.mp4"
    }

    fun getStreamingVideoScreenshotUrl(assetId: String, width: Int): String {
        // A width of 320 gives .../screenshots/320w.jpg.
        return "$streamingVideoBaseUrl/$assetId/screenshots/${width}w.jpg"
    }

    fun getPushNotificationUrl(): String {
        return "$apiBaseUrl/PushNotificationSubscription"
    }

    fun getEventDetailUrl(eventId: Int): String {
        return "$a2zUrl/getchirpeevent/$eventId"
    }

    fun getSplash(eventId: Int, imageName: String): String {
        // Unlike getEventImgUrl's ".png", this appends "-portrait.png": event 7 with image "logo"
        // gives .../7/logo-portrait.png.
        return "$chirpeUrl/$eventId/$imageName" + "-portrait.png"
    }

    fun getServiceSessionIdUrl(dbGuid: String, androidId: String, androidContactId: String): String {
        return "$a2zUrl/getSession/$dbGuid/$androidId/$androidContactId"
    }

    fun loginWithBadgeIdUrl(
        sessionId: String,
        eventId: String,
        badgeNumber: String
    ): String {
        // IntegrationName is a literal segment placed between eventId and badgeNumber.
        return "$a2zUrl/doLoginWithBadgeID/$sessionId/$eventId/IntegrationName/$badgeNumber"
    }

    fun loginWithEmailIdUrl(sessionId: String): String {
        return "$a2zUrl/performLogin/$sessionId"
    }

    fun getContactDetailsUrl(sessionId: String, contactId: String): String {
        return "$a2zUrl/getcontactdetails/$sessionId/$contactId"
    }

    fun sendForgotPasswordRequestUrl(
        sessionId: String,
        emailId: String,
        externalEventId: String
    ): String {
        return "$a2zUrl/ForgotPassword/$sessionId/$emailId/$externalEventId"
    }

    fun getNotificationsUrl(): String {
        return "$apiBaseUrl/Notifications/GetList"
    }
}
