/*
 * Reads every row of the ShowSpecials table into a list of ShowSpecialItem objects. configure must
 * be called with an open database before findAll, and close drops that reference, so a later
 * findAll throws DbError. Each row is converted column by column: DbColumnMapper reads the value
 * described by a DbColumn field, and the result is cast to the matching ShowSpecialItem property
 * type.
 */
package com.dradavia.personifyevents.database.eventData.showSpecials

import android.database.sqlite.SQLiteDatabase

import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class ShowSpecialDbEntity: DbEntity<ShowSpecialItem>() {

    /**
     * Null until configure runs and again after close. findAll checks it on every call rather than
     * assuming it is set.
     */
    private var db: SQLiteDatabase? = null
    private val table = "ShowSpecials"
    private val _id = DbColumn("_id", DbType.Int, false)
    private val ssId = DbColumn("SSID", DbType.Int, false)
    private val boothId = DbColumn("BoothID", DbType.Int, false)
    private val boothLabelColumn = DbColumn("BoothLabel", DbType.String, false)
    private val exhibitorNameColumn = DbColumn("ExhibitorName", DbType.String, false)
    private val showSpecialTitle = DbColumn("SSTitle", DbType.String, true)
    private val showSpecialBody = DbColumn("SSBody", DbType.String, true)
    private val showSpecialDate = DbColumn("SSDate", DbType.String, true)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<ShowSpecialItem> {
        val list = mutableListOf<ShowSpecialItem>()
        // Copying the field into a local val lets the compiler smart-cast it to non-null for the
        // rest of the method.
        val db = db ?: throw DbError(this, "db is null")

        val command = "SELECT * " + "FROM $table"
        val cursor = db.rawQuery(command, null)
        cursor?.apply {
            // moveToFirst returns false on an empty table, so the loop is skipped and an empty
            // list is returned.
            if (moveToFirst()) {
                moveToFirst()
                do {
                    // The hard casts to Int and String throw if the mapper returns null or another
                    // type. The as? casts on the columns built with true yield null instead.
                    list.add(ShowSpecialItem(
                        _id = DbColumnMapper.mapRow(this, _id) as Int,
                        showSpecialId = DbColumnMapper.mapRow(this, ssId) as Int,
                        boothId = DbColumnMapper.mapRow(this, boothId) as Int,
                        boothLabel = DbColumnMapper.mapRow(this, boothLabelColumn) as String,
                        exhibitorName = DbColumnMapper.mapRow(this, exhibitorNameColumn) as String,
                        showSpecialTitle = DbColumnMapper.mapRow(this, showSpecialTitle) as? String,
                        showSpecialBody = DbColumnMapper.mapRow(this, showSpecialBody) as? String,
                        showSpecialDate = DbColumnMapper.mapRow(this, showSpecialDate) as? String
                    ))
                } while (moveToNext())
            }
            // Inside apply the receiver is the Cursor, so this closes the cursor rather than
            // calling the entity's own close. It runs whether or not any rows were read.
            close()
        }
        return list
    }
}
