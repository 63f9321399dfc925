/*
 * Loads every row of the MediaLibrary table as MediaLibraryItem values. Call configure with an
 * open database before findAll. close only drops the stored reference and does not close the
 * database, so a findAll after close throws DbError. findAll runs one SELECT over the whole table
 * and reads each column through DbColumnMapper using the DbColumn descriptors. It turns the asset
 * type text into a MediaLibraryItemType and returns the items in cursor order; an empty table
 * gives an empty list.
 */
package com.dradavia.personifyevents.database.eventData.mediaLibrary

import android.database.sqlite.SQLiteDatabase

import com.dradavia.personifyevents.business.eventDetails.mediaLibrary.MediaLibraryItemType
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class MediaLibraryDbEntity : DbEntity<MediaLibraryItem>() {

    /**
     * Set only by configure and cleared by close; findAll checks it on each call.
     */
    private var db : SQLiteDatabase? = null

    private val table = "MediaLibrary"

    private val _id = DbColumn(
        "_id",
        DbType.Int,
        false
    )

    private val coId = DbColumn(
        "CoID",
        DbType.Int,
        false
    )

    private val boothId = DbColumn(
        "BoothID",
        DbType.Int,
        false
    )

    private val externalAssetId = DbColumn(
        "ExternalAssetID",
        DbType.String,
        false
    )

    private val externalAssetType = DbColumn(
        "ExternalAssetType",
        DbType.String,
        false
    )
    private val title = DbColumn(
        "Title",
        DbType.String,
        true
    )

    private val dateAdded = DbColumn(
        "DateAdded",
        DbType.String,
        true
    )


    override fun configure(db : SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }


    /**
     * Not cached: each call queries the table again and builds a new list.
     */
    override fun findAll() : List<MediaLibraryItem>  {
        val list = mutableListOf<MediaLibraryItem>()

        if(db == null) {
            throw DbError(this,"db is null")
        }

        db?.let {
            // Columns are not listed in the query; each field is matched through its DbColumn
            // descriptor.
            val cursor = it.rawQuery("SELECT * FROM $table",  null)

            cursor?.let {

                // moveToFirst is false on an empty result, so the do/while body never runs on a
                // missing first row.
                if(cursor.moveToFirst()) {
                    cursor.moveToFirst()
                    do {
                        // These are hard casts, so a null or wrongly typed value in any of these
                        // four columns aborts the whole call with an exception.
                        val id = DbColumnMapper.mapRow(
                            cursor,
                            _id
                        ) as Int
                        val _coId = DbColumnMapper.mapRow(
                            cursor,
                            coId
                        ) as Int
                        val _boothId = DbColumnMapper.mapRow(
                            cursor,
                            boothId
                        ) as Int
                        val _externalAssetId = DbColumnMapper.mapRow(
                            cursor,
                            externalAssetId
                        ) as String
                        // Only an exact match with Video's stringValue gives Video. Any other
                        // text, or null, falls back to Undefined, so unknown asset types still
                        // load.
                        val _externalAssetType =
                            when(DbColumnMapper.mapRow(
                                    cursor,
                                    externalAssetType
                                )) {
                                MediaLibraryItemType.Video.stringValue -> MediaLibraryItemType.Video
                                else -> MediaLibraryItemType.Undefined
                            }
                        // Title and DateAdded are declared with true and read with a safe cast, so
                        // a null or non-String value becomes null.
                        val _title = DbColumnMapper.mapRow(
                            cursor,
                            title
                        ) as? String
                        val _dateAdded = DbColumnMapper.mapRow(
                            cursor,
                            dateAdded
                        ) as? String

                        val item = MediaLibraryItem(
                            id,
                            _coId,
                            _boothId,
                            _externalAssetId,
                            _externalAssetType,
                            _title,
                            _dateAdded
                        )

                        list.add(item)
                    } while (cursor.moveToNext())
                }

                // The cursor is closed only when the loop finishes normally.
                cursor.close()
            }
        }

        return list
    }



}
