/*
 * Runs the login steps as blocking requests through IApiFetcher and parses every answer into a
 * LoginResponse. The GET and POST paths both end in read. read closes the response, throws
 * ApiError on a non-2xx status, and otherwise decodes the body with Gson.
 */
package com.dradavia.personifyevents.api.login

import android.content.Context
import android.provider.Settings
import com.dradavia.personifyevents.api.ApiUrlBuilder
import com.dradavia.personifyevents.api.IApiFetcher
import com.dradavia.personifyevents.error.ApiError
import com.google.gson.Gson
import okhttp3.Response

class LoginFetcher(
    private val apiFetcher: IApiFetcher,
    private val gson: Gson,
    private val context: Context
) : ILoginFetcher {

    // No contact is known before the login, hence contact id 0
    override fun getServiceSessionId(dbGuid: String): String {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "0"
        // Only the session id is taken from the answer; its Records are ignored.
        return get(ApiUrlBuilder.getServiceSessionIdUrl(dbGuid, deviceId, "0")).a2zRootNode.sessionID
    }

    override fun loginWithBadgeId(badgeNumber: String, externalEventId: String, sessionId: String): LoginResponse =
        get(ApiUrlBuilder.loginWithBadgeIdUrl(sessionId, externalEventId, badgeNumber))

    override fun loginWithEmail(email: String, password: String, sessionId: String): LoginResponse {
        // The credentials go in the JSON body as {"Email":…,"Password":…}, not in the URL.
        val json = gson.toJson(mapOf("Email" to email, "Password" to password))
        return read(apiFetcher.postSync(url = ApiUrlBuilder.loginWithEmailIdUrl(sessionId), json = json, withAuth = false))
    }

    override fun getContactDetails(sessionId: String, contactId: String): LoginResponse =
        get(ApiUrlBuilder.getContactDetailsUrl(sessionId, contactId))

    /**
     * Only a Boolean true in Records counts; a string "true" or a missing value gives false.
     */
    override fun initiateForgotPassword(sessionId: String, email: String, externalEventId: String): Boolean =
        get(ApiUrlBuilder.sendForgotPasswordRequestUrl(sessionId, email, externalEventId)).a2zRootNode.data.records == true

    private fun get(url: String): LoginResponse = read(apiFetcher.getSync(url = url, withAuth = false))

    private fun read(response: Response): LoginResponse = response.use {
        val body = it.body?.string() ?: ""
        if (!it.isSuccessful) {
            // it.request.url is the URL actually sent, including the query parameters that
            // ApiFetcher added.
            throw ApiError(this, "HTTP ${it.code}: $body", "Unable to log in", it.request.url.toString(), it.code)
        }
        gson.fromJson(body, LoginResponse::class.java)
    }
}
