// Stand-in for every host the app calls: a2z expo service, event image host, mobile API, analytics and video host.
package com.dradavia.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** Serves the app's remote calls on 127.0.0.1:[port] (0 picks a free port), computed from [SampleData]. */
class StubServer(port: Int) {
    data class Subscription(val eventId: String, val token: String, val dbGuid: String?, val deviceType: String?)

    private class Reply(val code: Int, val body: ByteArray, val type: String = "text/plain; charset=utf-8") {
        constructor(code: Int, text: String, type: String = "text/plain; charset=utf-8") : this(code, text.toByteArray(), type)
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int = server.address.port
    private val data = SampleData("http://127.0.0.1:${this.port}")
    private val gson = Gson()
    private val lastChange = ConcurrentHashMap(data.events.keys.associateWith { data.lastChange(it) })
    private val sessions = ConcurrentHashMap<String, Int>()          // a2z session id -> event id
    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val tracked = CopyOnWriteArrayList<Map<String, String>>()

    init {
        System.setProperty("java.awt.headless", "true")
        server.createContext("/") { ex -> handle(ex) }
    }

    fun start() = server.start()

    fun stop() {
        server.stop(0)
        data.deleteFiles()
    }

    /** Marks the event's data as changed now, so databaseupdateAvailable answers true for older copies. */
    fun touch(eventId: Int) {
        lastChange[eventId] = Instant.now()
    }

    fun subscriptions(): List<Subscription> = Collections.unmodifiableList(subscriptions)

    fun trackedEvents(): List<Map<String, String>> = Collections.unmodifiableList(tracked)

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it.replace("+", "%2B")) }
            route(ex, path, params(ex.requestURI.rawQuery)) ?: Reply(404, "Not found")
        } catch (e: Exception) {
            Reply(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun route(ex: HttpExchange, s: List<String>, q: Map<String, String>): Reply? {
        fun at(method: String, vararg p: String) =
            ex.requestMethod == method && s.size == p.size && p.indices.all { p[it] == "*" || p[it] == s[it] }
        val svc = arrayOf("a2zExpoService", "a2zExpoService.svc")
        val body by lazy { ex.requestBody.reader().readText() }
        return when {
            at("GET", *svc, "getdatabaseformobile", "*") -> eventDb(s[3], q["zip"] == "true")
            at("GET", *svc, "databaseupdateAvailable", "*", "*") -> updateAvailable(s[3], s[4])
            at("GET", *svc, "GetAppEvents", "*") -> appEvents(s[3])
            at("GET", *svc, "getSession", "*", "*", "*") -> newSession(s[3])
            at("GET", *svc, "doLoginWithBadgeID", "*", "*", "IntegrationName", "*") ->
                withSession(s[3], 0) { attendees(s[4]).firstOrNull { it.BadgeNumber == s[6] }?.ContactID ?: 0 }
            at("POST", *svc, "performLogin", "*") -> withSession(s[3], 0) { event ->
                val login = gson.fromJson(body, JsonObject::class.java)
                data.events.getValue(event).attendees.firstOrNull {
                    it.Email.equals(login["Email"]?.asString, true) && it.Password == login["Password"]?.asString
                }?.ContactID ?: 0
            }
            at("GET", *svc, "getcontactdetails", "*", "*") -> withSession(s[3], 0) { event ->
                data.events.getValue(event).attendees.firstOrNull { it.ContactID == s[4].toDoubleOrNull()?.toInt() }
                    ?.let { gson.toJsonTree(it).asJsonObject.apply { remove("Password") } } ?: 0
            }
            at("GET", *svc, "ForgotPassword", "*", "*", "*") ->
                withSession(s[3], false) { attendees(s[5]).any { it.Email.equals(s[4], true) } }
            at("GET", "a2zExpoService", "Floorplan", "Images", "*") -> floorplan(s[3])
            at("GET", "MobileInterface", "*", "*") && s[2].endsWith(".png") &&
                (data.event(s[1]) != null || s[1] in data.containers) ->
                png(16, 16, Color("${s[1]}/${s[2]}".hashCode() and 0x7F7F7F))
            at("GET", "eventapp", "*", "ads.xml") -> data.event(s[1])?.let { Reply(200, adsXml(it.ads), "application/xml") }
            at("GET", "RemoteProcedure", "GetContainerSplash") ->
                json(JsonObject().apply { add("splash", data.splash) })
            at("POST", "PushNotificationSubscription") -> subscription(ex, body) { subscriptions.add(it) }
            at("DELETE", "PushNotificationSubscription") ->
                subscription(ex, body) { sub -> subscriptions.removeIf { it.eventId == sub.eventId && it.token == sub.token } }
            at("GET", "Notifications", "GetList") ->
                json(gson.toJsonTree(data.event(ex.requestHeaders.getFirst("EventId") ?: "")?.notifications ?: emptyList<Notification>()))
            at("GET", "a2zAnalytics", "User", "GetID", "*") -> Reply(200, UUID.nameUUIDFromBytes(s[3].toByteArray()).toString())
            at("GET", "a2zAnalytics", "User", "GetSessionID") -> Reply(200, UUID.randomUUID().toString())
            at("POST", "a2zAnalytics", "track") -> Reply(200, "OK").also { tracked.add(q) }
            at("GET", "videos", "*", "screenshots", "*") && s[3].endsWith("w.jpg") ->
                s[3].removeSuffix("w.jpg").toIntOrNull()?.let { image(it, it * 9 / 16, "jpg", Color(s[1].hashCode() and 0x7F7F7F)) }
            else -> null
        }
    }

    private fun eventDb(eventId: String, zip: Boolean): Reply? {
        val id = eventId.toIntOrNull()?.takeIf { it in data.events } ?: return null
        val bytes = data.dbFile(id).readBytes()
        if (!zip) return Reply(200, bytes, "application/octet-stream")
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("$id.sqlite")); it.write(bytes); it.closeEntry() }
        return Reply(200, out.toByteArray(), "application/zip")
    }

    private fun updateAvailable(eventId: String, lastUpdated: String): Reply? {
        val changed = eventId.toIntOrNull()?.let { lastChange[it] } ?: return null
        val since = runCatching { LocalDateTime.parse(lastUpdated.trim().replace(' ', 'T')).toInstant(ZoneOffset.UTC) }
            .getOrNull() ?: return Reply(400, "lastUpdated must be yyyy-MM-dd HH:mm:ss")
        return Reply(200, changed.isAfter(since).toString())
    }

    private fun appEvents(containerId: String): Reply {
        val records = JsonArray()
        data.containers[containerId].orEmpty().forEach { id ->
            records.add(data.events.getValue(id).meta.deepCopy().apply {
                addProperty("EventID", id)
                addProperty("ExternalEventID", data.setting(id, "ExternalEventId")?.toInt())
            })
        }
        val extra = mapOf("TotalPages" to "1", "CurrentPage" to "1", "Version" to "1", "AuthenticationStatus" to "",
            "RecordCount" to records.size().toString())
        return envelope(records, "", true, extra)
    }

    private fun newSession(dbGuid: String): Reply {
        val event = data.eventBySetting("DBGUID", dbGuid) ?: return envelope("", "", false)
        val sid = UUID.randomUUID().toString()
        sessions[sid] = event
        return envelope(sid, sid, true)
    }

    /** Answers [records] of the session's event, or an error envelope with [failed] for an unknown session. */
    private fun withSession(sid: String, failed: Any, records: (Int) -> Any): Reply =
        sessions[sid]?.let { envelope(records(it), sid, true) } ?: envelope(failed, sid, false)

    private fun attendees(externalEventId: String): List<Attendee> =
        data.eventBySetting("ExternalEventId", externalEventId)?.let { data.events.getValue(it).attendees }.orEmpty()

    private fun envelope(records: Any, sid: String, ok: Boolean, extra: Map<String, String> = emptyMap()): Reply {
        val payload = JsonObject().apply {
            extra.forEach { (k, v) -> addProperty(k, v) }
            add("Records", gson.toJsonTree(records))
        }
        val node = JsonObject().apply {
            addProperty("Status", if (ok) "Success" else "Error")
            addProperty("Code", if (ok) "200" else "401")
            addProperty("Message", if (ok) "" else "Unknown session or event")
            addProperty("SessionID", sid)
            add("Data", payload)
        }
        return json(JsonObject().apply { add("a2zRootNode", node) })
    }

    private fun floorplan(name: String): Reply? {
        val event = data.eventBySetting("DBGUID", name.substringBefore('_')) ?: return null
        return data.query(event, "SELECT mapw, maph FROM map WHERE imagename = ?", name.substringAfter('_')) {
            it.getInt(1) to it.getInt(2)
        }.firstOrNull()?.let { (w, h) -> png(w, h, Color(name.hashCode() or 0xE0E0E0)) }
    }

    private fun subscription(ex: HttpExchange, body: String, apply: (Subscription) -> Unit): Reply {
        val json = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
        val token = json?.get("Token")?.asString
        val eventId = ex.requestHeaders.getFirst("EventId")
        if (token.isNullOrEmpty() || eventId == null) return Reply(400, "EventId header and Token are required")
        apply(Subscription(eventId, token, json["DBGuid"]?.asString, json["DeviceType"]?.asString))
        return json(JsonObject())
    }

    private fun adsXml(ads: Ads): String = buildString {
        fun tag(name: String, value: Any) = append("<$name>").append(value.toString().escapeXml()).append("</$name>")
        append("<A2ZXML><EventData>")
        tag("AdRotateTime", ads.AdRotateTime)
        tag("AdRefreshTime", ads.AdRefreshTime)
        append("<AdList>")
        ads.AdList.forEach { ad ->
            append("<Ad>")
            tag("BannerID", ad.BannerID)
            tag("DefaultUrl", ad.DefaultUrl)
            tag("BoothID", ad.BoothID)
            if (ad.AdURL.isNotEmpty()) tag("AdURL", ad.AdURL)   // an empty element would not parse as text
            append("</Ad>")
        }
        append("</AdList></EventData></A2ZXML>")
    }

    private fun png(w: Int, h: Int, fill: Color) = image(w, h, "png", fill)

    private fun image(w: Int, h: Int, format: String, fill: Color): Reply {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = fill; fillRect(0, 0, w, h); dispose() }
        val out = ByteArrayOutputStream()
        ImageIO.write(img, format, out)
        return Reply(200, out.toByteArray(), if (format == "png") "image/png" else "image/jpeg")
    }

    private fun json(value: Any) = Reply(200, gson.toJson(value), "application/json; charset=utf-8")

    private fun params(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun String.escapeXml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}

/** Runs the stand-in on the port given as the first argument (default 8080) until the process is killed. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    println("Stand-in server listening on http://127.0.0.1:${server.port}")
}
