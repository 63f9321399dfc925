/*
 * Reads every row of the Session table into Session objects through a SQLiteDatabase handed in
 * from outside. configure must run before findAll, which throws DbError when no handle is set, and
 * close drops the handle so later reads fail the same way. Each column is described by a DbColumn,
 * turned into a value by DbColumnMapper.mapRow for the current cursor row, and then cast to the
 * matching Session property type.
 */
package com.dradavia.personifyevents.database.eventData.sessions

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class SessionDbEntity : DbEntity<Session>() {
    /**
     * Set by configure and cleared by close; findAll copies it into a local once, so the loop
     * keeps using that copy even if close runs meanwhile.
     */
    private var db: SQLiteDatabase? = null
    private val table: String = "Session"

    /**
     * Only _id and SessionID are declared with nullable = false, and findAll casts them with plain
     * as Int, while most other columns use as? so a null or differently typed value becomes null.
     */
    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    private val sessionId = DbColumn("SessionID", DbType.Int, nullable = false)
    private val sessionType = DbColumn("SessionType", DbType.String)
    private val parentSessionId = DbColumn("ParentSessionID", DbType.Int)
    private val title = DbColumn("Title", DbType.String)
    private val description = DbColumn("Description", DbType.String)
    private val sessionNumber = DbColumn("SessionNumber", DbType.String)
    private val roomNumber = DbColumn("RoomNumber", DbType.String)
    /**
     * The three Boolean columns are cast with plain as Boolean in findAll, so mapRow must return a
     * non-null Boolean for them or the row throws.
     */
    private val isFavorite = DbColumn("IsFavorite", DbType.Boolean)
    private val isRegistered = DbColumn("IsRegistered", DbType.Boolean)
    private val isQAEnabled = DbColumn("IsQAEnabled", DbType.Boolean)
    private val detailHtml = DbColumn("DetailHTML", DbType.String)
    private val sessionDate = DbColumn("SessionDate", DbType.String)
    private val startTime = DbColumn("StartTime", DbType.String)
    private val endTime = DbColumn("EndTime", DbType.String)
    private val dateSortId = DbColumn("DateSortID", DbType.Int)
    private val timeSortId = DbColumn("TimeSortID", DbType.Int)
    private val sponsor = DbColumn("Sponsor", DbType.String)
    private val sponsorImage = DbColumn("SponsorImage", DbType.String)
    private val mapId = DbColumn("MapID", DbType.Int)
    private val sessionRoomX = DbColumn("SessionRoomX", DbType.Int)
    private val sessionRoomY = DbColumn("SessionRoomY", DbType.Int)
    private val savedNote = DbColumn("SavedNote", DbType.String)


    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<Session> {
        val items = ArrayList<Session>()
        // Fails with DbError if configure was never called or close has already run.
        val _db = db ?: throw DbError(this, "db is null")
        // use closes the cursor when the block ends, including on an exception; if rawQuery
        // returns null the block is skipped and an empty list is returned.
        _db.rawQuery("SELECT * FROM $table", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.moveToFirst()

                // do-while maps the row the cursor already sits on before advancing, so the first
                // row is included; an empty table never enters the loop.
                do {
                    cursor.run {
                        // One Session per row, in cursor order; the SponsorImage column fills the
                        // sponsorImageUrl property.
                        items.add(
                            Session(
                                _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                                sessionId = DbColumnMapper.mapRow(cursor, sessionId) as Int,
                                sessionType = DbColumnMapper.mapRow(cursor, sessionType) as? String,
                                parentSessionId = DbColumnMapper.mapRow(cursor, parentSessionId) as? Int,
                                title = DbColumnMapper.mapRow(cursor, title) as? String,
                                description = DbColumnMapper.mapRow(cursor, description) as? String,
                                sessionNumber = DbColumnMapper.mapRow(cursor, sessionNumber) as? String,
                                roomNumber = DbColumnMapper.mapRow(cursor, roomNumber) as? String,
                                isFavorite = DbColumnMapper.mapRow(cursor, isFavorite) as Boolean,
                                isRegistered = DbColumnMapper.mapRow(cursor, isRegistered) as Boolean,
                                isQAEnabled = DbColumnMapper.mapRow(cursor, isQAEnabled) as Boolean,
                                detailHtml = DbColumnMapper.mapRow(cursor, detailHtml) as? String,
                                sessionDate = DbColumnMapper.mapRow(cursor, sessionDate) as? String,
                                startTime = DbColumnMapper.mapRow(cursor, startTime) as? String,
                                endTime = DbColumnMapper.mapRow(cursor, endTime) as? String,
                                dateSortId = DbColumnMapper.mapRow(cursor, dateSortId) as? Int,
                                timeSortId = DbColumnMapper.mapRow(cursor, timeSortId) as? Int,
                                sponsor = DbColumnMapper.mapRow(cursor, sponsor) as? String,
                                sponsorImageUrl = DbColumnMapper.mapRow(cursor, sponsorImage) as? String,
                                mapId = DbColumnMapper.mapRow(cursor, mapId) as? Int,
                                sessionRoomX = DbColumnMapper.mapRow(cursor, sessionRoomX) as? Int,
                                sessionRoomY = DbColumnMapper.mapRow(cursor, sessionRoomY) as? Int,
                                savedNote = DbColumnMapper.mapRow(cursor, savedNote) as? String
                            )
                        )
                    }
                }
                while (cursor.moveToNext());
            }
        }

        // Always a new list, empty when the table has no rows.
        return items
    }

}
