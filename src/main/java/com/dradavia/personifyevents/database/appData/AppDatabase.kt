/*
 * Creates the app's SQLite file at version 1 with four tables and exposes one AppDao per table.
 * Each DAO gets its key column, a lambda that writes an item into ContentValues, and a lambda that
 * reads a cursor row back. The readers go through the int, intOrNull, string and boolean helpers,
 * each of which wraps DbColumnMapper.mapRow with a column description. The three tables keyed by
 * id leave id 0 out of the values so that SQLite assigns one, while AppSetting is keyed by its
 * text key. The DAOs keep this helper, and SQLiteOpenHelper opens the connection on first use.
 */
package com.dradavia.personifyevents.database.appData

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbType

/**
 * The app's own database: recent events, session and exhibitor preferences, app settings
 */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "app_data.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE RecentEvent (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId INTEGER NOT NULL, " +
                "name TEXT NOT NULL, location TEXT NOT NULL, startDate TEXT NOT NULL, endDate TEXT NOT NULL, iconUrl TEXT NOT NULL)")
        db.execSQL("CREATE TABLE SessionPref (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId INTEGER NOT NULL, " +
                "userId INTEGER, sessionId INTEGER NOT NULL, isFavorite INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE ExhibitorPref (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId INTEGER NOT NULL, " +
                "userId INTEGER, exhibitorId INTEGER NOT NULL, isFavorite INTEGER NOT NULL, isVisited INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE AppSetting (key TEXT PRIMARY KEY NOT NULL, value TEXT)")
    }

    /**
     * Does nothing. It runs only when the stored version is below the version passed to the
     * constructor, which is 1.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Rows are keyed by the autoincrement id as text, so update and delete find a row only when
     * the item carries its stored id.
     */
    private val recentEventDao = AppDao<RecentEvent>(this, "RecentEvent", "id", { it.id.toString() },
        {
            values(it.id).apply {
                put("eventId", it.eventId)
                put("name", it.name)
                put("location", it.location)
                put("startDate", it.startDate)
                put("endDate", it.endDate)
                put("iconUrl", it.iconUrl)
            }
        },
        {
            // Arguments follow the constructor order. Every column here is NOT NULL, so each one
            // is read through a non-nullable helper.
            RecentEvent(int(it, "id"), int(it, "eventId"), string(it, "name"), string(it, "location"),
                string(it, "startDate"), string(it, "endDate"), string(it, "iconUrl"))
        })

    private val sessionPrefDao = AppDao<SessionPref>(this, "SessionPref", "id", { it.id.toString() },
        {
            values(it.id).apply {
                put("eventId", it.eventId)
                // userId can be null, and put with a null Integer stores NULL in the column.
                put("userId", it.userId)
                put("sessionId", it.sessionId)
                // Read back by boolean(), which accepts an INTEGER that is not 0, or the TEXT
                // "true" or "1".
                put("isFavorite", it.isFavorite)
            }
        },
        {
            SessionPref(int(it, "id"), int(it, "eventId"), intOrNull(it, "userId"), int(it, "sessionId"),
                boolean(it, "isFavorite"))
        })

    private val exhibitorPrefDao = AppDao<ExhibitorPref>(this, "ExhibitorPref", "id", { it.id.toString() },
        {
            values(it.id).apply {
                put("eventId", it.eventId)
                put("userId", it.userId)
                put("exhibitorId", it.exhibitorId)
                put("isFavorite", it.isFavorite)
                put("isVisited", it.isVisited)
            }
        },
        {
            ExhibitorPref(int(it, "id"), int(it, "eventId"), intOrNull(it, "userId"), int(it, "exhibitorId"),
                boolean(it, "isFavorite"), boolean(it, "isVisited"))
        })

    /**
     * Keyed by the setting's text key. value is nullable, so it is read with a nullable String
     * column, and as? turns anything else into null.
     */
    private val appSettingsDao = AppDao<AppSetting>(this, "AppSetting", "key", { it.key },
        { ContentValues().apply { put("key", it.key); put("value", it.value) } },
        { AppSetting(string(it, "key"), DbColumnMapper.mapRow(it, DbColumn("value", DbType.String)) as? String) })

    /**
     * Each accessor returns the same DAO instance on every call.
     */
    fun recentEventDao() = recentEventDao

    fun sessionPrefDao() = sessionPrefDao

    fun exhibitorPrefDao() = exhibitorPrefDao

    fun appSettingsDao() = appSettingsDao

    // id 0 is left out so that SQLite generates one
    private fun values(id: Int) = ContentValues().apply { if (id != 0) put("id", id) }

    /**
     * This is a non-nullable column, so NULL or a missing column reads 0. The as Int cast
     * therefore holds.
     */
    private fun int(cursor: Cursor, name: String) = DbColumnMapper.mapRow(cursor, DbColumn(name, DbType.Int, false)) as Int

    /**
     * NULL or a missing column reads null. For example, a stored userId of NULL stays null instead
     * of becoming 0.
     */
    private fun intOrNull(cursor: Cursor, name: String) = DbColumnMapper.mapRow(cursor, DbColumn(name, DbType.Int)) as? Int

    /**
     * NULL or a missing column reads "", so the cast to String holds.
     */
    private fun string(cursor: Cursor, name: String) = DbColumnMapper.mapRow(cursor, DbColumn(name, DbType.String, false)) as String

    /**
     * mapRow never returns null for a Boolean column, and NULL reads false, so the cast holds.
     */
    private fun boolean(cursor: Cursor, name: String) = DbColumnMapper.mapRow(cursor, DbColumn(name, DbType.Boolean)) as Boolean
}
