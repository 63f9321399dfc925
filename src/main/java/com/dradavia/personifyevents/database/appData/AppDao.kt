/*
 * Generic access to one table, built from the table name, its key column and three mapping
 * lambdas. Every call asks the helper for a readable or writable database. Items are converted
 * with toValues on write and fromCursor on read. Update and delete match a single row by the text
 * that keyOf returns.
 */
package com.dradavia.personifyevents.database.appData

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Access to one app-database table whose rows are identified by keyColumn
 */
class AppDao<T>(
    private val helper: SQLiteOpenHelper,
    private val table: String,
    private val keyColumn: String,
    private val keyOf: (T) -> String,
    private val toValues: (T) -> ContentValues,
    private val fromCursor: (Cursor) -> T
) {
    fun selectAll(): List<T> {
        val items = ArrayList<T>()
        // use closes the cursor even if fromCursor throws. Without an ORDER BY, rows come back in
        // whatever order SQLite returns them.
        helper.readableDatabase.rawQuery("SELECT * FROM $table", null).use { cursor ->
            while (cursor.moveToNext()) items.add(fromCursor(cursor))
        }
        return items
    }

    // A row with the same key is replaced
    fun insert(e: T) {
        helper.writableDatabase.insertWithOnConflict(table, null, toValues(e), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun update(e: T) {
        // The key is passed as a bound argument. If no row has that key, nothing changes.
        helper.writableDatabase.update(table, toValues(e), "$keyColumn = ?", arrayOf(keyOf(e)))
    }

    fun delete(e: T) {
        helper.writableDatabase.delete(table, "$keyColumn = ?", arrayOf(keyOf(e)))
    }
}
