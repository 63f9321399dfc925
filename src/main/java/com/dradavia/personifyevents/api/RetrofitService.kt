/*
 * Declares Retrofit endpoints for device user IDs, session IDs, per-event advertisement XML and
 * analytics tracking, and builds service instances over one shared OkHttp client. create() targets
 * the main host and parses with TikXml, while createForAnalytics() targets the analytics base with
 * a scalars converter for String bodies. Both factories read ApiUrlBuilder.host at the moment they
 * are called, so set the override before creating a service.
 */
package com.dradavia.personifyevents.api

import com.dradavia.personifyevents.api.ad.model.A2ZXMLRoot
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitService {


    @GET("User/GetID/{device_id}")
    fun getUserID(@Path("device_id") deviceID: String): Call<String>

    /**
     * The relative path resolves against the base URL: event 12 gives eventapp/12/ads.xml on the
     * main host.
     */
    @GET("eventapp/{eventId}/ads.xml")
    fun getAdvertisements(
        @Path("eventId") eventId: Int
    ): Call<A2ZXMLRoot>


    @GET("User/GetSessionID")
    fun getSessionID(
        @Query("userID") userID: String,
        @Query("applicationID") applicationID: String,
        @Query("userAgent") userAgent: String,
        @Query("eventID") eventID: String,
        @Query("platformID") platformID: String,
        @Query("ip") ip: String,
        @Query("BundleID") bundleId: String
    ): Call<String>

    /**
     * Every tracking field travels as a query parameter on a POST with no body.
     */
    @POST("track")
    fun trackEvent(
        @Query("currentPage") currentPage: String,
        @Query("referrer") referrer: String,
        @Query("userTrackerId") userTrackerId: String,
        @Query("sessionTrackerId") sessionTrackerId: String,
        @Query("applicationId") applicationId: String,
        @Query("eventID") eventID: String,
        @Query("activityCategory") activityCategory: String,
        @Query("activityName") activityName: String,
        @Query("activityValue") activityValue: String,
        @Query("TimeStamp") timeStamp: String,
        @Query("strActivityValue") strActivityValue: String,
        @Query("platformId") platformId: String
    ): Call<String>

    companion object {

        // This is a getter, so each create() call picks up the current host.
        private val chirpeUrl get() = ApiUrlBuilder.host ?: "https://www.eventapp-host.example"
        // One client serves both factories, allowing 20 s to connect or write and 60 s per read.
        private val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)

            .build()

        // The trailing slash keeps relative paths such as track under a2zAnalytics instead of
        // replacing that segment.
        private val analyticsBaseUrl get() = ApiUrlBuilder.host?.let { "$it/a2zAnalytics/" } ?: "https://analytics.eventhub.example/a2zAnalytics/"

        fun create(): RetrofitService {
            val tikXml: TikXml =
                TikXml.Builder().exceptionOnUnreadXml(false).build()
            // Each call builds a new Retrofit instance and proxy, and only the OkHttp client is
            // reused.
            return Retrofit.Builder()
                .addConverterFactory(TikXmlConverterFactory.create(tikXml))
                .baseUrl(chirpeUrl)
                .client(client)
                .build().create(RetrofitService::class.java)

        }

        //For AnalyticsBaseUrl data
        fun createForAnalytics(): RetrofitService {
            return Retrofit.Builder()
                .baseUrl(analyticsBaseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(RetrofitService::class.java)
        }
    }
}
