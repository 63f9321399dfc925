/*
 * Fetches an event's advertisement settings through the Retrofit API and turns the XML response
 * into AdSettings, which hold a rotate time and a list of AdBanner. The public suspend method
 * checks connectivity first and returns null when offline. Otherwise the private method wraps
 * Retrofit's enqueue callback in a coroutine, so the caller stays suspended until a callback
 * resumes it with settings or an ApiError.
 */
package com.dradavia.personifyevents.api.ad

import com.dradavia.personifyevents.api.RetrofitService
import com.dradavia.personifyevents.api.ad.model.A2ZXMLRoot
import com.dradavia.personifyevents.api.ad.model.AdBanner
import com.dradavia.personifyevents.api.ad.model.AdSettings
import com.dradavia.personifyevents.error.ApiError
import com.dradavia.personifyevents.utils.INetworkMonitor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdFetcher(private val networkMonitor: INetworkMonitor) : IAdFetcher {

    /**
     * Null means no request was made because the monitor reported no connection. An unsuccessful
     * HTTP response instead gives settings with a null rotate time and no banners, and a transport
     * failure throws ApiError.
     */
    override suspend fun fetchAdSettings(eventId: Int): AdSettings? {
        return if (networkMonitor.isConnected()) {
            fetchAdSettingsFromApi(eventId)
        } else {
            null
        }
    }

    /**
     * suspendCoroutine must be resumed once from the callback below, and each branch resumes with
     * either a value or an exception.
     */
    private suspend fun fetchAdSettingsFromApi(eventId: Int): AdSettings = suspendCoroutine { continuation ->
        val api = RetrofitService.create()
        api.getAdvertisements(eventId).enqueue(object : Callback<A2ZXMLRoot> {
            override fun onResponse(call: Call<A2ZXMLRoot>, response: Response<A2ZXMLRoot>) {
                if (response.isSuccessful) {
                    with(response.body()) {
                        val eventData = this?.eventData
                        val banners = mutableListOf<AdBanner>()
                        eventData?.adList?.ad?.forEach {
                            // A BoothID of 0 becomes a null boothId, and 0 is also the value when
                            // the element is absent. For example, BoothID 17 stays 17, while
                            // BoothID 0 becomes null.
                            banners.add(AdBanner(it.bannerID, it.defaultURL, it.boothID.takeIf { id -> id != 0 }, it.adURL))
                        }
                        // A null body gives null eventData, so this resumes with a null rotate
                        // time and an empty banner list instead of failing.
                        continuation.resume(AdSettings(eventData?.adRotateTime, banners))
                    }
                } else {
                    continuation.resume(AdSettings(null, emptyList()))
                }
            }

            override fun onFailure(call: Call<A2ZXMLRoot>, t: Throwable) {
                // The coroutine resumes by throwing ApiError. It is built from the failure's
                // message, a fixed text and the request URL, with 0 as its last argument.
                continuation.resumeWithException(ApiError(this, t.message.toString(), "Unable to obtain Ads", call.request().url.toString(), 0))
            }
        })
    }
}
