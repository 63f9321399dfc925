/*
 * Reads every row of the Message table into Message objects. configure hands the entity an open
 * database and close only drops that reference. Between the two calls, findAll walks a cursor and
 * maps the four columns through DbColumnMapper.
 */
package com.dradavia.personifyevents.database.eventData.message

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class MessageDbEntity : DbEntity<Message>() {
    private var db: SQLiteDatabase? = null
    private val table: String = "Message"

    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    private val messageId = DbColumn("MessageID", DbType.Int, nullable = false)
    private val messageKey = DbColumn("MessageKey", DbType.String, nullable = false)
    private val messageText = DbColumn("MessageText", DbType.String, nullable = false)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<Message> {
        val items = ArrayList<Message>()
        // Calling findAll before configure or after close throws DbError instead of querying.
        val _db = db ?: throw DbError(this, "db is null")
        // use closes the cursor even when a cast throws, and a null cursor leaves the list empty.
        _db.rawQuery("SELECT * FROM $table", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // The plain casts throw when a mapped value is null or of another type, which
                    // ends the whole read.
                    items.add(
                        Message(
                            _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                            messageId = DbColumnMapper.mapRow(cursor, messageId) as Int,
                            messageKey = DbColumnMapper.mapRow(cursor, messageKey) as String,
                            messageText = DbColumnMapper.mapRow(cursor, messageText) as String
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
        return items
    }
}
