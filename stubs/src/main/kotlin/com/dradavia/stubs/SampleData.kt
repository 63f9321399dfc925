// Stand-in for the hosts' back-end data: loads the sample files in resources/ and builds each event's SQLite database.
package com.dradavia.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.sqlite.SQLiteDataSource
import java.io.File
import java.sql.ResultSet
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentHashMap

data class Attendee(
    val ContactID: Int, val FirstName: String, val LastName: String, val Email: String, val Password: String,
    val Company: String, val Title: String, val BadgeNumber: String
)

data class Ad(val BannerID: Int, val DefaultUrl: String, val BoothID: Int, val AdURL: String)

data class Ads(val AdRotateTime: Int, val AdRefreshTime: Int, val AdList: List<Ad>)

data class Notification(val scheduledDate: String, val notificationText: String)

data class EventData(
    val sql: List<String>, val lastChange: String, val meta: JsonObject, val attendees: List<Attendee>,
    val notifications: List<Notification>, val ads: Ads
)

/** The sample data with `{host}` replaced by [host]; event databases are built on first use into temp files. */
class SampleData(private val host: String) {
    private class Root(val splash: JsonObject, val containers: Map<String, List<Int>>, val events: Map<String, EventData>)

    private val root = Gson().fromJson(text("sample.json"), Root::class.java)
    val splash: JsonObject get() = root.splash
    val containers: Map<String, List<Int>> get() = root.containers
    val events: Map<Int, EventData> = root.events.mapKeys { it.key.toInt() }
    private val dbFiles = ConcurrentHashMap<Int, File>()

    fun event(id: String): EventData? = id.toIntOrNull()?.let { events[it] }

    /** The event's database file, built from schema.sql and the event's SQL files. */
    fun dbFile(eventId: Int): File = dbFiles.computeIfAbsent(eventId) { id ->
        File.createTempFile("stub-event-$id-", ".sqlite").also { file ->
            file.deleteOnExit()
            connect(file).use { c ->
                c.autoCommit = false
                c.createStatement().use { st ->
                    (listOf("schema.sql") + events.getValue(id).sql).forEach { name ->
                        text(name).lines().filterNot { it.startsWith("--") }.joinToString("\n")
                            .split(Regex(";\\s*\n")).filter { it.isNotBlank() }.forEach { st.executeUpdate(it) }
                    }
                }
                c.commit()
            }
        }
    }

    fun <T> query(eventId: Int, sql: String, vararg args: Any, row: (ResultSet) -> T): List<T> =
        connect(dbFile(eventId)).use { c ->
            c.prepareStatement(sql).use { st ->
                args.forEachIndexed { i, a -> st.setObject(i + 1, a) }
                st.executeQuery().use { rs -> generateSequence { if (rs.next()) row(rs) else null }.toList() }
            }
        }

    fun setting(eventId: Int, name: String): String? =
        query(eventId, "SELECT MyValue FROM AppSettings WHERE MyName = ?", name) { it.getString(1) }.firstOrNull()

    fun eventBySetting(name: String, value: String): Int? = events.keys.firstOrNull { setting(it, name) == value }

    fun lastChange(eventId: Int): Instant =
        LocalDateTime.parse(events.getValue(eventId).lastChange.replace(' ', 'T')).toInstant(ZoneOffset.UTC)

    fun deleteFiles() = dbFiles.values.forEach { it.delete() }

    // A data source, not DriverManager: the driver then resolves under any class loader (Robolectric's too)
    private fun connect(file: File) = SQLiteDataSource().apply { url = "jdbc:sqlite:${file.path}" }.connection

    private fun text(name: String): String =
        SampleData::class.java.getResourceAsStream("/$name")!!.reader().use { it.readText() }.replace("{host}", host)
}
