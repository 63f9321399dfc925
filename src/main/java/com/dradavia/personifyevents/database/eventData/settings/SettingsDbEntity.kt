/*
 * Reads every row of the AppSettings table into SettingItem objects, turning the stored MyName
 * text into an EventSettingType. As with other DbEntity subclasses, configure must run before
 * findAll, and close clears the handle so later calls throw DbError.
 */
package com.dradavia.personifyevents.database.eventData.settings

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class SettingsDbEntity : DbEntity<SettingItem>() {
    private var db: SQLiteDatabase? = null
    private val table: String = "AppSettings"

    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    /**
     * All three columns are non-nullable and findAll casts them with plain as, so a null in any of
     * them makes that row throw.
     */
    private val myName = DbColumn("MyName", DbType.String, nullable = false)
    private val myValue = DbColumn("MyValue", DbType.String, nullable = false)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<SettingItem> {
        val items = ArrayList<SettingItem>()
        val _db = db ?: throw DbError(this, "db is null")
        _db.rawQuery("SELECT * FROM $table", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.moveToFirst()

                do {
                    cursor.run {
                        // Read once per row so the enum lookup below can compare against it.
                        val rawName = DbColumnMapper.mapRow(cursor, myName) as String
                        items.add(
                            SettingItem(
                                _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                                // Unknown setting names fall back to Undefined
                                type = EventSettingType.values().firstNotNullOfOrNull {
                                    // Returns the first entry in declaration order whose
                                    // stringValue equals rawName exactly; matching is
                                    // case-sensitive, so "DBGUID" gives DbGuid but "dbguid" gives
                                    // Undefined.
                                    return@firstNotNullOfOrNull if (it.stringValue == rawName) it else null
                                } ?: EventSettingType.Undefined,
                                value = DbColumnMapper.mapRow(cursor, myValue) as String
                            )
                        )
                    }
                }
                while (cursor.moveToNext());
            }
        }

        // Rows come back in cursor order, and duplicate names yield several items with the same
        // type.
        return items
    }

}
