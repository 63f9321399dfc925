/*
 * Checks the file, database-update and ad fetchers against a StubServer on a free port. Each test
 * gets a fresh server: setUp starts it and points ApiUrlBuilder.host at it, so every URL the
 * builder makes goes there, and tearDown clears the host and stops the server. Event 6373 is one
 * the server knows, and 999 is one it answers with 404.
 */
package com.dradavia.personifyevents.api

import com.dradavia.personifyevents.api.ad.AdFetcher
import com.dradavia.personifyevents.api.ad.model.AdSettings
import com.dradavia.personifyevents.api.dbUpdateFetcher.DbUpdateFetcher
import com.dradavia.personifyevents.api.fileFetcher.ApiFileFetcher
import com.dradavia.personifyevents.error.ApiError
import com.dradavia.personifyevents.utils.INetworkMonitor
import com.dradavia.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

// The fetchers against the stand-in server, reached through ApiUrlBuilder.host
class ApiFetchersTest {
    private val server = StubServer(0)
    /**
     * Built from server.port when the test object is made, before setUp starts the server.
     */
    private val host = "http://127.0.0.1:${server.port}"

    @Before
    fun setUp() {
        server.start()
        ApiUrlBuilder.host = host
    }

    @After
    fun tearDown() {
        ApiUrlBuilder.host = null
        server.stop()
    }

    @Test
    fun fileFetcherReadsPlainAndZippedAnswers() {
        val url = ApiUrlBuilder.getEventDbUrl(6373)
        val plain = ApiFileFetcher().fetchFile(url)!!.readBytes()
        // The first 15 bytes of a SQLite database file are its format header, so this shows that a
        // database came back.
        assertEquals("SQLite format 3", String(plain, 0, 15))
        // With useZip the answer is unpacked to the same bytes as the plain download.
        assertArrayEquals(plain, ApiFileFetcher().fetchFile(url, useZip = true)!!.readBytes())
    }

    @Test
    fun fileFetcherThrowsApiErrorOnNon2xx() {
        try {
            ApiFileFetcher().fetchFile(ApiUrlBuilder.getEventDbUrl(999))
            fail()
        } catch (e: ApiError) {
            assertEquals(404, e.code)
        }
    }

    @Test
    fun dbUpdateFetcherReadsTrueOrFalse() {
        // A date before the database's change gives true, and a date after it gives false.
        assertTrue(DbUpdateFetcher().wasDbUpdatedSince(6373, "2000-01-01 00:00:00"))
        assertFalse(DbUpdateFetcher().wasDbUpdatedSince(6373, "2100-01-01 00:00:00"))
    }

    @Test
    fun adFetcherParsesAdsXmlAndDropsBoothZero() = runBlocking {
        val settings = AdFetcher(monitor(true)).fetchAdSettings(6373)!!
        assertEquals(5, settings.adRotateTime)
        // Two ads, in order: banner 1 with no booth and banner 2 at booth 1005.
        assertEquals(listOf(1 to null, 2 to 1005), settings.adList!!.map { it.bannerId to it.boothId })
        assertEquals("$host/MobileInterface/6373/ad_1.png", settings.adList!![0].bannerUrl)
        // a non-2xx answer gives empty settings instead of hanging
        assertEquals(AdSettings(null, emptyList()), AdFetcher(monitor(true)).fetchAdSettings(999))
    }

    @Test
    fun adFetcherOfflineGivesNull() = runBlocking {
        assertNull(AdFetcher(monitor(false)).fetchAdSettings(6373))
    }

    private fun monitor(connected: Boolean) = object : INetworkMonitor {
        override fun isConnected() = connected
    }
}
