/*
 * Builds each Track with the ids of its sessions in two passes over the database set by configure.
 * First, SessionTrack is read into a map from track id to session ids. Then each Track row takes
 * its list from that map. close drops the database, and findAll throws DbError after it.
 */
package com.dradavia.personifyevents.database.eventData.tracks

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class TrackDbEntity : DbEntity<Track>() {
    private var db: SQLiteDatabase? = null
    private val table: String = "Track"
    private val sessionTable: String = "SessionTrack"

    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    private val trackId = DbColumn("TrackID", DbType.Int, nullable = false)
    private val trackName = DbColumn("TrackName", DbType.String, nullable = false)
    private val sessionId = DbColumn("SessionID", DbType.Int, nullable = false)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<Track> {
        val _db = db ?: throw DbError(this, "db is null")

        // Session ids of each track
        val sessionIds = HashMap<Int, MutableList<Int>>()
        // This pass must run first so that every track can look up its sessions. Rows (1,10),
        // (1,12), (2,10) give {1: [10, 12], 2: [10]}, and a repeated row adds its session twice.
        _db.rawQuery("SELECT * FROM $sessionTable", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // The trackId column is reused here because SessionTrack also names its track
                    // column TrackID.
                    sessionIds.getOrPut(DbColumnMapper.mapRow(cursor, trackId) as Int) { mutableListOf() }
                        .add(DbColumnMapper.mapRow(cursor, sessionId) as Int)
                } while (cursor.moveToNext())
            }
        }

        val items = ArrayList<Track>()
        _db.rawQuery("SELECT * FROM $table", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val id = DbColumnMapper.mapRow(cursor, trackId) as Int
                    items.add(
                        Track(
                            _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                            trackId = id,
                            name = DbColumnMapper.mapRow(cursor, trackName) as String,
                            sessionIds = sessionIds[id] ?: listOf()
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
        return items
    }
}
