/*
 * Loads speakers with the sessions they speak at, as one SpeakerItem per speaker and session pair.
 * A single query joins Speaker to SpeakerSession and then optionally to Session. findAll runs it
 * on the database set by configure and maps each cursor row through DbColumnMapper column by
 * column. close only drops the database reference, and findAll throws after it.
 */
package com.dradavia.personifyevents.database.eventData.speakers

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

/**
 * Speakers, one row per speaker and session (Speaker joined with SpeakerSession and Session)
 */
class SpeakerDbEntity : DbEntity<SpeakerItem>() {
    private var db: SQLiteDatabase? = null
    /**
     * The inner join drops speakers with no SpeakerSession row, and a speaker in two sessions
     * appears twice. For example, speaker 7 linked to sessions 10 and 11 gives two rows with the
     * same speaker columns and SessionID 10 and 11. The left join keeps a link whose session row
     * is missing, with SessionTitle and RoomNumber null.
     */
    private val query: String = "SELECT Speaker.*, SpeakerSession.SessionID AS SessionID, " +
            "Session.Title AS SessionTitle, Session.RoomNumber AS RoomNumber " +
            "FROM Speaker JOIN SpeakerSession ON SpeakerSession.SpeakerID = Speaker.SpeakerID " +
            "LEFT JOIN Session ON Session.SessionID = SpeakerSession.SessionID"

    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    private val speakerId = DbColumn("SpeakerID", DbType.Int, nullable = false)
    private val title = DbColumn("Title", DbType.String)
    private val firstName = DbColumn("FirstName", DbType.String)
    private val middleName = DbColumn("MiddleName", DbType.String)
    private val lastName = DbColumn("LastName", DbType.String)
    private val company = DbColumn("Company", DbType.String)
    private val profile = DbColumn("Profile", DbType.String)
    private val imgUrl = DbColumn("ImageUrl", DbType.String)
    private val detailHtml = DbColumn("DetailHTML", DbType.String)
    private val prefix = DbColumn("Prefix", DbType.String)
    private val suffix = DbColumn("Suffix", DbType.String)
    /**
     * This is read from SpeakerSession through the alias, so it is set even when the Session row
     * is absent.
     */
    private val sessionId = DbColumn("SessionID", DbType.Int, nullable = false)
    private val sessionTitle = DbColumn("SessionTitle", DbType.String)
    private val roomNumber = DbColumn("RoomNumber", DbType.String)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<SpeakerItem> {
        val items = ArrayList<SpeakerItem>()
        // Calling findAll before configure or after close throws DbError.
        val _db = db ?: throw DbError(this, "db is null")
        // The cursor is closed by use, and a null cursor or an empty result gives an empty list.
        _db.rawQuery(query, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // The two id columns and SessionID use plain casts and throw on null. Every
                    // text column uses as?, which turns null or a non-string value into null.
                    items.add(
                        SpeakerItem(
                            _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                            speakerId = DbColumnMapper.mapRow(cursor, speakerId) as Int,
                            title = DbColumnMapper.mapRow(cursor, title) as? String,
                            firstName = DbColumnMapper.mapRow(cursor, firstName) as? String,
                            middleName = DbColumnMapper.mapRow(cursor, middleName) as? String,
                            lastName = DbColumnMapper.mapRow(cursor, lastName) as? String,
                            company = DbColumnMapper.mapRow(cursor, company) as? String,
                            profile = DbColumnMapper.mapRow(cursor, profile) as? String,
                            imgUrl = DbColumnMapper.mapRow(cursor, imgUrl) as? String,
                            detailHtml = DbColumnMapper.mapRow(cursor, detailHtml) as? String,
                            prefix = DbColumnMapper.mapRow(cursor, prefix) as? String,
                            suffix = DbColumnMapper.mapRow(cursor, suffix) as? String,
                            sessionId = DbColumnMapper.mapRow(cursor, sessionId) as Int,
                            sessionTitle = DbColumnMapper.mapRow(cursor, sessionTitle) as? String,
                            roomNumber = DbColumnMapper.mapRow(cursor, roomNumber) as? String
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
        return items
    }
}
