/*
 * Loads every row of the PressRelease table into PressReleaseItem objects through the DbEntity
 * contract. A caller first hands over an open SQLiteDatabase with configure, then calls findAll,
 * which reads each row column by column through DbColumnMapper using the DbColumn descriptors held
 * as fields. close drops the stored database, so later findAll calls fail until configure runs
 * again.
 */
package com.dradavia.personifyevents.database.eventData.pressReleases

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class PressReleaseDbEntity : DbEntity<PressReleaseItem>() {

    /**
     * Set only by configure and cleared by close; findAll depends on it being non-null.
     */
    private var db: SQLiteDatabase? = null

    private val table = "PressRelease"

    /**
     * Columns built with false are read below with a hard cast, so a null or wrongly typed value
     * from the mapper throws; those built with true use as? and become null instead.
     */
    private val _id = DbColumn("_id", DbType.Int, false)
    private val pressReleaseId = DbColumn("PRID", DbType.Int, false)

    private val boothId = DbColumn("BoothID", DbType.Int, false)
    private val boothLabelColumn = DbColumn("BoothLabel", DbType.String, false)

    private val exhibitorNameColumn = DbColumn("ExhibitorName", DbType.String, false)
    private val pressReleaseTitle = DbColumn("PRTitle", DbType.String, true)
    private val pressReleaseBody = DbColumn("PRBody", DbType.String, true)
    private val pressReleaseDate = DbColumn("PRDate", DbType.String, true)

    /**
     * Stores the handle without querying or checking it, so the caller keeps control of when the
     * database is opened and closed.
     */
    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Only clears the reference; the SQLiteDatabase itself stays open, and a findAll after this
     * throws DbError.
     */
    override fun close() {
        this.db = null
    }

    override fun findAll(): List<PressReleaseItem> {

        val results: MutableList<PressReleaseItem> = mutableListOf()

        if (db == null) {
            throw DbError(this, "db is null")
        }

        db?.let {
            // No WHERE or ORDER BY, so the list holds every stored row in the order SQLite returns
            // them.
            val cursor = it.rawQuery("SELECT * FROM $table", null)

            if (cursor != null) {
                // moveToFirst returns false on an empty table, so the loop is skipped and an empty
                // list is returned rather than null.
                if (cursor.moveToFirst()) {
                    cursor.moveToFirst()
                    do {
                        val _id = DbColumnMapper.mapRow(cursor, _id) as Int
                        val pressReleaseId = DbColumnMapper.mapRow(cursor, pressReleaseId) as Int
                        val boothId = DbColumnMapper.mapRow(cursor, boothId) as Int
                        // BoothLabel and ExhibitorName are hard-cast to String here even though
                        // PressReleaseItem accepts null for them.
                        val boothLabel = DbColumnMapper.mapRow(cursor, boothLabelColumn) as String
                        val exhibitorName = DbColumnMapper.mapRow(cursor, exhibitorNameColumn) as String
                        val pressReleaseTitle = DbColumnMapper.mapRow(cursor, pressReleaseTitle) as? String
                        val pressReleaseBody = DbColumnMapper.mapRow(cursor, pressReleaseBody) as? String
                        val pressReleaseDate = DbColumnMapper.mapRow(cursor, pressReleaseDate) as? String

                        results.add(
                            PressReleaseItem(
                                _id,
                                pressReleaseId,
                                boothId,
                                boothLabel,
                                exhibitorName,
                                pressReleaseTitle,
                                pressReleaseBody,
                                pressReleaseDate
                            )
                        )
                    } while (cursor.moveToNext())
                }
                // Reached on both the empty and non-empty path, releasing the cursor before the
                // list is returned.
                cursor.close()
            }
        }

        return results
    }
}
