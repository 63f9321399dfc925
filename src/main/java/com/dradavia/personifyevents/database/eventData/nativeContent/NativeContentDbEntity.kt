/*
 * Reads every row of the PublicMenu table into NativeContentItem objects. configure must be called
 * with an open database before findAll, which throws DbError while no database is stored; close
 * drops the reference again. Each column is described by a DbColumn, read through DbColumnMapper
 * and then cast to the item's field type.
 */
package com.dradavia.personifyevents.database.eventData.nativeContent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

/**
 * PublicMenu/Native Content
 */
class NativeContentDbEntity : DbEntity<NativeContentItem>() {
    private val table = "PublicMenu"
    private val _id = DbColumn("_id", DbType.Int, false)
    private val menuId = DbColumn("MenuID", DbType.Int, false)
    private val menuDescription = DbColumn("MenuDescription", DbType.String, false)
    private val menuText = DbColumn("MenuText", DbType.String, false)

    private var db: SQLiteDatabase? = null

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        db = null
    }

    /**
     * An empty table gives an empty list, because moveToFirst returns false and the do-while body
     * never runs.
     */
    override fun findAll(): List<NativeContentItem> {
        val nativeContent = mutableListOf<NativeContentItem>()
        var cursor: Cursor?
        val db = this.db ?: throw DbError(this, "db is null")
        db.let {
            cursor = db.rawQuery("SELECT * FROM $table", null)
            cursor?.let {
                if (it.moveToFirst()) {
                    cursor?.moveToFirst()
                    do {
                        // Each cast assumes a non-null value of the column's type; a null or
                        // mismatched value throws at the cast instead of being skipped.
                        val item = NativeContentItem(
                            _id = DbColumnMapper.mapRow(cursor!!, _id) as Int,
                            menuId = DbColumnMapper.mapRow(cursor!!, menuId) as Int,
                            menuDescription = DbColumnMapper.mapRow(cursor!!, menuDescription) as String,
                            menuText = DbColumnMapper.mapRow(cursor!!, menuText) as String
                        )
                        nativeContent.add(item)
                    } while (cursor!!.moveToNext())
                }
                // Reached whether or not any row was read, so an empty result still closes the
                // cursor.
                cursor?.close()
            }
        }
        return nativeContent
    }
}
