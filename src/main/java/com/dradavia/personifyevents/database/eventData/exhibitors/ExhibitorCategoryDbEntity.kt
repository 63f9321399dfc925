/*
 * Reads the whole ExhibitorCategory table into ExhibitorCategoryItem values, one per row.
 * configure must be given an open database before findAll, which otherwise throws DbError. close
 * only drops the reference; it does not close the connection. Every column is declared
 * non-nullable, so DbColumnMapper returns 0 or "" for a missing or NULL value rather than null,
 * and the plain as casts hold.
 */
package com.dradavia.personifyevents.database.eventData.exhibitors

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class ExhibitorCategoryDbEntity : DbEntity<ExhibitorCategoryItem>() {
    private var db: SQLiteDatabase? = null
    private val table: String = "ExhibitorCategory"

    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    private val categoryId = DbColumn("CategoryID", DbType.Int, nullable = false)
    private val categoryName = DbColumn("CategoryName", DbType.String, nullable = false)
    private val subCategoryId = DbColumn("SubCategoryID", DbType.Int, nullable = false)
    private val subCategoryName = DbColumn("SubCategoryName", DbType.String, nullable = false)
    /**
     * CoID is the exhibitor's id, the same column ExhibitorDbEntity reads as id.
     */
    private val exhibitorId = DbColumn("CoID", DbType.Int, nullable = false)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<ExhibitorCategoryItem> {
        val items = ArrayList<ExhibitorCategoryItem>()
        val _db = db ?: throw DbError(this, "db is null")
        // use closes the cursor even if a cast throws; when moveToFirst fails the table is empty
        // and an empty list is returned.
        _db.rawQuery("SELECT * FROM $table", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    items.add(
                        ExhibitorCategoryItem(
                            _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                            categoryId = DbColumnMapper.mapRow(cursor, categoryId) as Int,
                            categoryName = DbColumnMapper.mapRow(cursor, categoryName) as String,
                            subCategoryId = DbColumnMapper.mapRow(cursor, subCategoryId) as Int,
                            subCategoryName = DbColumnMapper.mapRow(cursor, subCategoryName) as String,
                            exhibitorId = DbColumnMapper.mapRow(cursor, exhibitorId) as Int
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
        return items
    }
}
